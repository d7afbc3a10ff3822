package com.galvilio.policy.node;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

/**
 * Node for representing simple string values.
 *
 */
public abstract class StringNode extends ConfigNode {
	protected final String value;

	/**
	 * @param value							Value to initialize
	 */
	protected StringNode(String value) {
		// A null value becomes "". The id is the default policy id from the no-argument ConfigNode
		// constructor.
		if (value == null) {
			this.value = "";
		}
		else {
			this.value = value;
		}
	}

	/**
	 * @param root					DataObject containing common fields
	 * @param id					Id of config
	 * @throws JsonException
	 */
	protected StringNode(JsonObject root, int id) throws JsonException {
		this("value", root, id);
	}

	/**
	 * @param valueKey				Field in value object containing string
	 * @param root					DataObject containing common fields
	 * @param id					Id of config
	 * @throws JsonException
	 */
	protected StringNode(String valueKey, JsonObject root, int id) throws JsonException {
		super(id);
		try {
			// Stored as returned, without the null-to-empty step of the other constructor.
			this.value = root.getString(valueKey);
		}
		catch (Exception e) {
			// Any exception from the read is rethrown as a JsonException that names the key.
			throw new JsonException("Error casting field " + valueKey + ". Stacktrace: " + e.toString());
		}
	}

	@Override
	protected final JsonObject buildValue() {
		JsonObject root = new JsonObject();

		try {
			root.put("value", value);
		}
		catch (JsonException e) {
		}

		return root;
	}
}
