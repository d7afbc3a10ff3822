/*
 * Holds the ping-check settings read from one JSON object and writes them back out under the same
 * nine key names. Every field is final and set once in the constructor. equals and hashCode both
 * use all nine fields, so two configs built from the same values are equal and hash alike.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * Data object that describes ping parameters.
 */
public class PingConfig implements TextProvider {

	/** Address of ping server */
	public final String pingServerAddress;

	/** Port of ping server */
	public final int pingServerPort;

	/** Number of pings per check */
	public final int pingsPerCheck;

	/** Delay between checks */
	public final int checkDelay;

	/** Duration of each check */
	public final int checkDuration;

	/** Minimum quality of physical link */
	public final int minPhysicalQuality;

	/** Maximum packet drop */
	public final int maxPacketDrop;

	/** Maximum round trip */
	public final int maxRoundTrip;

	/** Maximum jitter */
	public final int maxJitter;

	/**
	 * Constructor 
	 *
	 * @param root				JSON data object
	 * @throws JsonException 
	 */
	public PingConfig(JsonObject root) throws JsonException {
		// Each field is read from the key of the same name. A failing read throws JsonException
		// out of the constructor, so no half-filled PingConfig is ever returned.
		pingServerAddress = root.getString("pingServerAddress");
		pingServerPort = root.getInt("pingServerPort");
		pingsPerCheck = root.getInt("pingsPerCheck");
		checkDelay = root.getInt("checkDelay");
		checkDuration = root.getInt("checkDuration");
		minPhysicalQuality = root.getInt("minPhysicalQuality");
		maxPacketDrop = root.getInt("maxPacketDrop");
		maxRoundTrip = root.getInt("maxRoundTrip");
		maxJitter = root.getInt("maxJitter");
	}

	@Override
	public String toJson() {
		// Builds a fresh object on each call, using the key names that the constructor reads.
		JsonObject root = new JsonObject();

		try {
			root.put("pingServerAddress", pingServerAddress);
			root.put("pingServerPort", pingServerPort);
			root.put("pingsPerCheck", pingsPerCheck);
			root.put("checkDelay", checkDelay);
			root.put("checkDuration", checkDuration);
			root.put("minPhysicalQuality", minPhysicalQuality);
			root.put("maxPacketDrop", maxPacketDrop);
			root.put("maxRoundTrip", maxRoundTrip);
			root.put("maxJitter", maxJitter);
		}
		catch (JsonException e) {
		}

		// The text form of the built object is returned. If a put fails, it holds only the keys
		// written before that put.
		return root.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PingConfig other = (PingConfig) obj;
		// The int fields are compared directly. Only the address needs the null-aware check below,
		// where two null addresses count as equal.
		if (checkDelay != other.checkDelay)
			return false;
		if (checkDuration != other.checkDuration)
			return false;
		if (maxJitter != other.maxJitter)
			return false;
		if (maxPacketDrop != other.maxPacketDrop)
			return false;
		if (maxRoundTrip != other.maxRoundTrip)
			return false;
		if (minPhysicalQuality != other.minPhysicalQuality)
			return false;
		if (pingServerAddress == null) {
			if (other.pingServerAddress != null)
				return false;
		}
		else if (!pingServerAddress.equals(other.pingServerAddress))
			return false;
		if (pingServerPort != other.pingServerPort)
			return false;
		if (pingsPerCheck != other.pingsPerCheck)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Starts at 1, and each field folds in as result = 31 * result + field. With checkDelay 5,
		// the first step gives 31 * 1 + 5 = 36.
		final int prime = 31;
		int result = 1;
		result = prime * result + checkDelay;
		result = prime * result + checkDuration;
		result = prime * result + maxJitter;
		result = prime * result + maxPacketDrop;
		result = prime * result + maxRoundTrip;
		result = prime * result + minPhysicalQuality;
		// A null address adds 0, which keeps the hash consistent with equals treating two null
		// addresses as equal.
		result = prime * result + ((pingServerAddress == null) ? 0 : pingServerAddress.hashCode());
		result = prime * result + pingServerPort;
		result = prime * result + pingsPerCheck;
		return result;
	}
}
