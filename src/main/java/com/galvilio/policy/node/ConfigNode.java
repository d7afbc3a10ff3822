package com.galvilio.policy.node;

import com.galvilio.actions.PolicyManager;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

import java.util.Stack;

/**
 * Base class of policy configuration nodes.
 *
 */
public abstract class ConfigNode implements TextProvider {

	/**
	 * Subclasses pass isIdNonPositive() along with their value when they apply it.
	 */
	protected int id;

	/**
	 * Constructor
	 */
	protected ConfigNode() {
		// Nodes built without an id take the default policy id.
		this.id = PolicyManager.DEFAULT_POLICY_ID.getValue();
	}

	/**
	 * Constructor
	 *
	 * @param id	Config ID
	 */
	protected ConfigNode(int id) {
		this.id = id;
	}

	/**
	 * Checks if the specified id is non-positive. 
	 *
	 */
	public static boolean isNonPositive(int id) {
		// Zero counts as non-positive, along with the negatives.
		return (id <= 0);
	}

	/**
	 * Creates a node of this type from JSON data.
	 *
	 * @return					New node
	 * @throws JsonException	If the JSON data cannot be parsed.
	 */
	public abstract ConfigNode parseNode(JsonObject root, int id) throws JsonException;

	/**
	 * Returns the type of the node.
	 *
	 * @return			Type of node
	 */
	public abstract String getTypeName();

	/**
	 * Build the JSON representation of the node's value.
	 *
	 * @return JsonObject 		JSON value, or null if there is none
	 */
	protected abstract JsonObject buildValue();

	/**
	 * Applies the values of a stack of nodes of this type.
	 */
	public abstract void process(Stack<ConfigNode> ctx);

	/**
	 * Final so every node serialises the same shape: "type" is always written, and "value" only
	 * when buildValue returns non-null, as with StopProcessingNode.
	 */
	@Override
	public final String toJson() {
		JsonObject root = new JsonObject();
		// A JsonException is swallowed, and the keys added so far are still returned.
		try {
			root.put("type", getTypeName());

			JsonObject jsonValue = buildValue();
			if (jsonValue != null) {
				root.put("value", jsonValue);
			}
		}
		catch (JsonException e) {
		}

		return root.toString();
	}

	/**
	 * Set the ID of the config node.
	 *
	 * @param id		id of config
	 */
	public void setId(int id) {
		this.id = id;
	}

	protected boolean isIdNonPositive() {
		return ConfigNode.isNonPositive(id);
	}
}
