package com.galvilio.connectivity;

import com.galvilio.actions.PolicyManager;

/**
 * Applies the connection management override after the timeout.
 * 
 */
class EnabledNotifier2 implements Runnable
{
	final PortalManager manager;
	
	EnabledNotifier2(PortalManager source)
	{
		manager=source;
	}
	
	/**
	 * Fires when the timeout posted by rescheduleTimeout expires. It sets a local
	 * connection-management action of true and re-evaluates in one call.
	 */
	@Override
	public void run()
	{
		//Toggles the disabled override flag.
		PolicyManager.getInstance().setLocalActionAndEvaluate(com.galvilio.actions.DefaultActions.DISABLED_FLAG.getTypeName(), new com.galvilio.ace.settings.ConnectionManagement(true));
	}
}
