package com.galvilio.policy.node;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.util.JsonBoolean;

/**
 * Node holding a boolean value.
 *
 */
public abstract class BooleanNode extends ConfigNode {
	protected final JsonBoolean value;

	/**
	 * @param root					DataObject containing common fields
	 * @param id					Id of config
	 * @throws JsonException
	 */
	protected BooleanNode(JsonObject root, int id) throws JsonException {
		this("value", root, id);
	}

	/**
	 * @param value							Value to initialize
	 */
	protected BooleanNode(JsonBoolean value) {
		// This constructor runs the no-argument ConfigNode constructor, so the node gets the
		// default policy id. A null value becomes false.
		if (value == null) {
			this.value = new JsonBoolean(false);
		}
		else {
			this.value = value;
		}
	}

	/**
	 * @param valueKey				Field in value object containing boolean
	 * @param root					DataObject containing common fields
	 * @param id					Id of config
	 * @throws JsonException
	 */
	protected BooleanNode(String valueKey, JsonObject root, int id) throws JsonException {
		super(id);
		// Any exception from the read is rethrown as a JsonException that names the key, so
		// callers handle one exception type.
		try {
			value = new JsonBoolean(root.getBoolean(valueKey));
		}
		catch (Exception e) {
			throw new JsonException("Error casting field " + valueKey + ". Stacktrace: " + e.toString());
		}
	}

	protected BooleanNode(boolean value) {
		this(new JsonBoolean(value));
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
