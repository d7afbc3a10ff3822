package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.lib.json.core.model.TextProvider;

/**
 * Data object that describes routing rules.
 *
 */
public class RoutingRule implements TextProvider, Comparable {

	/** Priority */
	public final int priority;

	/** Wi-Fi filter */
	public final WifiFilter wifiCriteria;

	/** Mobile filter */
	public final ProfileRef mobileCriteria;

	/**
	 * Constructor
	 *
	 * @param root		JSON data object
	 * @throws JsonException 
	 */
	public RoutingRule(JsonObject root) throws JsonException {
		// Priority is always read. Both criteria are optional and stay null when their key is
		// absent.
		priority = root.getInt("priority");

		if (root.has("wifiCriteria")) {
			wifiCriteria = new WifiFilter(root.getJsonObject("wifiCriteria"));
		}
		else {
			wifiCriteria = null;
		}

		if (root.has("mobileCriteria")) {
			mobileCriteria = new ProfileRef(root.getJsonObject("mobileCriteria"));
		}
		else {
			mobileCriteria = null;
		}
	}

	/**
	 * Compares priority of current object with the passed parameter.
	 *
	 * @param that		The other object to compare
	 * @return			Difference in priority
	 */
	public int comparePriority(RoutingRule that) {
		// Higher priority sorts first. With this at 2 and that at 5 the result is 3, which places
		// this after that. Priorities must be close enough that their difference fits in an int.
		return that.priority - priority;
	}

	@Override
	public String toJson() {
		JsonObject root = new JsonObject();

		// A JsonException is dropped here, and the keys added before it are kept.
		try {
			root.put("priority", priority);

			if (wifiCriteria != null) {
				root.put("wifiCriteria", wifiCriteria);
			}

			if (mobileCriteria != null) {
				root.put("mobileCriteria", mobileCriteria);
			}
		}
		catch (JsonException e) {
		}

		return root.toString();
	}

	@Override
	public int compareTo(Object o) {
		// Any argument that is not a RoutingRule throws ClassCastException.
		return comparePriority((RoutingRule) o);
	}
}
