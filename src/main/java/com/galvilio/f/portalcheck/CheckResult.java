/*
 * Six ranked, named portal-check outcomes with ranks 1 to 6. A lookup by name falls back to
 * UNCHECKED.
 */
package com.galvilio.f.portalcheck;

/**
 * Result of a portal check for a network.
 * 
 */
public class CheckResult extends com.galvilio.util.NamedRank
{
	public static final CheckResult BLOCKED=new CheckResult(1, "blocked");
	public static final CheckResult FAILED=new CheckResult(2, "failed");
	public static final CheckResult CHECKING=new CheckResult(3, "checking");
	public static final CheckResult CLEARED=new CheckResult(4, "cleared");
	public static final CheckResult NONE=new CheckResult(5, "none");
	public static final CheckResult UNCHECKED=new CheckResult(6, "unchecked");
	
	private static final CheckResult[] VALUES={BLOCKED, FAILED, CHECKING, CLEARED, NONE, UNCHECKED};
	
	private CheckResult(int rank, String name)
	{
		super(rank, name);
	}
	
	public static CheckResult fromName(String target)
	{
		// Compares each constant's toString with the target in VALUES order. No match, including a
		// null target, returns UNCHECKED.
		for (int i=0; i<VALUES.length; i++)
		{
			if (VALUES[i].toString().equals(target))
				return VALUES[i];
		}
		
		return CheckResult.UNCHECKED;
	}
}
