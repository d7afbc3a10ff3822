/*
 * Contract for resolving a domain and for listing DNS servers and names.
 */
package com.galvilio.service;

import com.galvilio.policy.TrafficCounter;

import java.util.List;

public interface HostResolver {

	public TrafficCounter resolve(String domain);

	public String[] getDnsServers();

	public List<String> listNames();
}
