package com.galvilio.policy.node;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.service.ServiceHub;
import com.galvilio.util.IntValue;
import com.galvilio.util.Tagged;

import java.util.Stack;

/**
 * Node for the hotspot in-range control distance.
 *
 */
public class HotspotDistanceNode extends IntNode {

	/**
	 * Constructor
	 *
	 * @param value		Distance value
	 */
	public HotspotDistanceNode(int value) {
		// Built without an id, so the node gets the default policy id.
		super(value);
	}

	/**
	 * Constructor
	 *
	 * @param root		JSON object
	 * @param id		Config id
	 * @throws JsonException
	 */
	public HotspotDistanceNode(JsonObject root, int id) throws JsonException {
		super(root, id);
	}

	@Override
	public ConfigNode parseNode(JsonObject root, int id) throws JsonException {
		return new HotspotDistanceNode(root, id);
	}

	@Override
	public void process(Stack<ConfigNode> ctx) {
		// Only the top node is applied, and lower nodes stay on the stack. An empty stack throws
		// EmptyStackException, and a node of another type throws ClassCastException.
		HotspotDistanceNode top = (HotspotDistanceNode) ctx.pop();
		// The value is tagged with whether the top node's id is non-positive.
		ServiceHub.hotspotManager.setLocationProvider(new Tagged<IntValue>(top.value, top.isIdNonPositive()));
	}

	@Override
	public String getTypeName() {
		return "hotspotDetector.hotspotInRangeControlDistance";
	}

}
