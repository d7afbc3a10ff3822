package com.galvilio.policy.node;

import com.galvilio.lib.json.core.model.JsonObject;

import java.util.Stack;

/**
 * Node that marks the end of processing.
 *
 */
public class StopProcessingNode extends ConfigNode {

	/**
	 * Constructor
	 *
	 */
	public StopProcessingNode() {
	}

	@Override
	public String getTypeName() {
		return "stopProcessing";
	}

	@Override
	protected JsonObject buildValue() {
		// Null makes toJson write only the "type" key.
		return null;
	}

	@Override
	public ConfigNode parseNode(JsonObject root, int id) {
		// Ignores root and id, so the node gets the default policy id.
		return new StopProcessingNode();
	}

	/**
	 * Leaves ctx untouched.
	 */
	@Override
	public void process(Stack<ConfigNode> ctx) {
	}
}
