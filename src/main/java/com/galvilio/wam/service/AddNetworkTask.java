/*
 * Runnable run on the service handler that appends the network to the service's shared list and
 * passes the whole list to removeNetworks.
 */
package com.galvilio.wam.service;

import com.galvilio.policy.WifiNetwork;

class AddNetworkTask
	implements
		Runnable
{
	final WifiService service;
	final WifiNetwork network;

	AddNetworkTask(final WifiService service, final WifiNetwork network)
	{
		this.service = service;
		this.network = network;
	}

	@Override
	public void run()
	{
		service.networks.add(network);
		service.networkManager.removeNetworks(service.networks);
	}
}
