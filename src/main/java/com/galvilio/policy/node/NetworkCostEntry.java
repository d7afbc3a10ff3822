/*
 * Parses one cost entry: a nested "network" object with an optional name and a type string, plus a
 * cost string. toJson writes the same shape back. The owner back-reference is set at construction
 * and is not part of the JSON.
 */
package com.galvilio.policy.node;

import com.galvilio.policy.CostType;
import com.galvilio.policy.NetworkType2;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * Network cost entry.
 *
 */
public class NetworkCostEntry implements TextProvider {

	/**
	 * Back-reference to the containing node. It is not written out by toJson.
	 */
	final NetworkCostsNode owner;

	/** Name of network */
	public final String networkName;

	/** Type of network */
	public final NetworkType2 networkType;

	/** Cost */
	public final CostType cost;

	public NetworkCostEntry(NetworkCostsNode owner, JsonObject entry) throws JsonException {
		this.owner = owner;
		JsonObject jsonNetwork = entry.getJsonObject("network");
		// The name is optional. When it is absent the field is null, and toJson then leaves the
		// key out again.
		if (jsonNetwork.has("networkName")) {
			networkName = jsonNetwork.getString("networkName");
		}
		else {
			networkName = null;
		}

		// fromString maps any unmatched type or cost string to UNKNOWN instead of failing.
		networkType = NetworkType2.fromString(jsonNetwork.getString("networkType"));

		cost = CostType.fromString(entry.getString("cost"));
	}

	@Override
	public String toJson() {
		JsonObject root = new JsonObject();
		JsonObject network = new JsonObject();

		try {
			if (networkName != null) {
				network.put("networkName", networkName);
			}
			// Writes toString, the same string that fromString matches on, so the value reads back
			// as the same constant.
			network.put("networkType", networkType.toString());
			root.put("network", network);
			root.put("cost", cost.toString());
		}
		catch (JsonException e) {
		}

		return root.toString();
	}
}
