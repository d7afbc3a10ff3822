/*
 * Defines three ranked, named availability levels (unknown, absent and ready, with ranks 0 to 2).
 * The private constructor keeps callers from making others.
 */
package com.galvilio.connectivity;

public class Availability extends com.galvilio.util.NamedRank
{
	public static final Availability UNKNOWN=new Availability(0, "unknown");
	public static final Availability ABSENT=new Availability(1, "absent");
	public static final Availability READY=new Availability(2, "ready");
	
	private static final Availability[] VALUES={UNKNOWN, ABSENT, READY};
	
	private Availability(int rank, String name)
	{
		super(rank, name);
	}
}
