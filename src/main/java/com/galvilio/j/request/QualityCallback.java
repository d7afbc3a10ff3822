package com.galvilio.j.request;

import com.galvilio.util.IntValue;

import java.util.Map;

/**
 * Quality values and their deviations, keyed by hotspot. Both maps are empty when no venues were
 * asked for.
 */
public interface QualityCallback {

    // qualities and errors share the same IntValue key structure which may be mapped to a venue
    public void onQualityResult(Map<IntValue, Double> qualities, Map<IntValue, Double> errors);
}
