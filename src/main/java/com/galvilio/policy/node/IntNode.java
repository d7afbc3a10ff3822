package com.galvilio.policy.node;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.util.IntValue;

/**
 * Node holding an integer value.
 *
 */
public abstract class IntNode extends ConfigNode {
	protected final IntValue value;

	/**
	 * @param value							Value to initialize
	 */
	protected IntNode(int value) {
		// Goes through the IntValue constructor, so the node gets the default policy id.
		this(new IntValue(value));
	}

	/**
	 * @param root					DataObject containing common fields
	 * @param id					Id of config
	 * @throws JsonException
	 */
	protected IntNode(JsonObject root, int id) throws JsonException {
		this("value", root, id);
	}

	/**
	 * @param value							Value to initialize
	 */
	protected IntNode(IntValue value) {
		// A null value becomes 0. The id comes from the no-argument ConfigNode constructor.
		if (value == null) {
			this.value = new IntValue(0);
		}
		else {
			this.value = value;
		}
	}

	/**
	 * @param valueKey				Field in value object containing int
	 * @param root					DataObject containing common fields
	 * @param id					Id of config
	 * @throws JsonException
	 */
	protected IntNode(String valueKey, JsonObject root, int id) throws JsonException {
		super(id);
		// Any exception from the read is rethrown as a JsonException that names the key, so
		// callers handle one exception type.
		try {
			this.value = new IntValue(root.getInt(valueKey));
		}
		catch (Exception e) {
			throw new JsonException("Error casting field " + valueKey + ". Stacktrace: " + e.toString());
		}
	}

	@Override
	public final JsonObject buildValue() {
		JsonObject root = new JsonObject();

		try {
			root.put("value", value.getValue());
		}
		catch (JsonException e) {
		}

		return root;
	}

}
