/*
 * Holds a double and writes it as JSON text with Double.toString, e.g. 2.0 gives "2.0".
 */
package com.galvilio.value;

import com.galvilio.lib.json.core.model.TextProvider;

public class DoubleValue implements TextProvider {
	private final Double value;

	public DoubleValue(double d) {
		value = new Double(d);
	}

	@Override
	public String toJson() {
		return value.toString();
	}
}
