/*
 * Holds the cost entries parsed from the "items" array, each linked back to this node. process
 * merges the entries of every node on the stack into one set and passes it to
 * ServiceHub.store.setRules. buildValue writes the entries back under "items". The default
 * constructor gives an empty set with the inherited default id.
 */
package com.galvilio.policy.node;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceHub;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * Parser for network costs node.
 *
 */
public class NetworkCostsNode extends ConfigNode {

	private final Set<NetworkCostEntry> nodes;

	/**
	 * Default constructor
	 */
	public NetworkCostsNode() {
		nodes = new HashSet<NetworkCostEntry>(0);
	}

	/**
	 * Constructor.
	 *
	 * @param root		JSON data object
	 * @param id		Id of object
	 * @throws JsonException
	 */
	public NetworkCostsNode(JsonObject root, int id) throws JsonException {
		super(id);

		final JsonArray items = root.getJsonArray("items");

		// The array length is used only as the starting capacity. The HashSet keeps no order, so
		// buildValue may list the entries in a different order than they were read.
		nodes = new HashSet<NetworkCostEntry>(items.length());
		for (int i = 0; i < items.length(); i++) {
			// NetworkCostEntry defines no equals, so each parsed entry stays a separate member
			// even when its fields match another entry's.
			nodes.add(new NetworkCostEntry(this, items.getJsonObject(i)));
		}
	}

	@Override
	public ConfigNode parseNode(JsonObject root, int id) throws JsonException {
		return new NetworkCostsNode(root, id);
	}

	@Override
	public void process(Stack<ConfigNode> ctx) {
		final Set<NetworkCostEntry> costs = new HashSet<NetworkCostEntry>();
		// Pops until the stack is empty, so the stack is consumed. Every node on it must be a
		// NetworkCostsNode, or the cast throws.
		while (!ctx.isEmpty()) {
			costs.addAll(((NetworkCostsNode) ctx.pop()).nodes);
		}

		// Runs even when the stack held nothing, passing an empty set.
		ServiceHub.store.setRules(costs);
	}

	@Override
	public String getTypeName() {
		return "networkCosts";
	}

	@Override
	protected JsonObject buildValue() {
		JsonObject root = new JsonObject();

		try {
			JsonArray children = new JsonArray();
			for (NetworkCostEntry entry : nodes) {
				children.put(entry);
			}
			root.put("items", children);
		}
		catch (JsonException e) {
		}

		return root;
	}
}
