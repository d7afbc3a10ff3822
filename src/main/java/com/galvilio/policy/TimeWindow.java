/*
 * Reads start and stop integers from a JSON object and exposes them unchanged; their units and
 * ordering are left to callers.
 */
package com.galvilio.policy;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;

public class TimeWindow {

    private final int start;
    private final int stop;

    public TimeWindow(JsonObject arg) throws JsonException {
    	start = arg.getInt("start");
    	stop = arg.getInt("stop");

    }

	public int getStart() {
		return start;
	}

	public int getStop() {
		return stop;
	}

}
