/*
 * Keeps a list of usage thresholds parsed from the "items" array of a JSON object and, when
 * processed, gives that list to the provider manager as its plans. The no-argument constructor
 * makes an empty node, the JSON constructor fills one, and buildValue turns the list back into an
 * object under the same "items" key.
 */
package com.galvilio.f.d.a.uicontroller;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.UsageThreshold;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Set of quality thresholds.
 */
public class QualityThresholdsSetting extends ConfigNode {
    /**
     * This list is filled in when the quality thresholds item is parsed.
     */
    private final List<UsageThreshold> qualityThresholds;

    /**
     * Creates an empty setting
     */
    public QualityThresholdsSetting() {
        super();

        qualityThresholds = new ArrayList<>();
    }

    /**
     * Constructor used by the parseNode method
     *
     * @param obj Node as a JSON Object
     * @param id Node ID
     *
     * @throws JsonException On JSON error
     */
    public QualityThresholdsSetting(final JsonObject obj, final int id) throws JsonException {
        super(id);

        final JsonArray qualityThresholdsArray = obj.getJsonArray("items");

        // The list is presized to the array length, and entries are appended in array order.
        qualityThresholds = new ArrayList<>(qualityThresholdsArray.length());

        for (int i = 0; i < qualityThresholdsArray.length(); ++i) {
            qualityThresholds.add(new UsageThreshold(qualityThresholdsArray.getJsonObject(i)));
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new QualityThresholdsSetting(obj, id);
    }

    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        // Pops exactly one node and applies its thresholds; nodes left under it are not merged, so
        // when several threshold settings are stacked only the topmost one reaches the provider
        // manager from this call.
        final QualityThresholdsSetting ot = (QualityThresholdsSetting) parsedSettings.pop();

        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        providerState.setPlans(ot.qualityThresholds);
    }

    @Override
    public String getTypeName() {
        return "uiController.qualityThresholds";
    }

    @Override
    protected JsonObject buildValue() {
        JsonObject obj = new JsonObject();

        try {
            final JsonArray qualityThresholdsArray = new JsonArray();

            for (final UsageThreshold qualityThreshold : qualityThresholds) {
                qualityThresholdsArray.put(qualityThreshold);
            }

            // An empty list still produces an "items" key holding an empty array.
            obj.put("items", qualityThresholdsArray);
        }
        catch (JsonException ignored) {
            // This should not happen...
        }

        return obj;
    }
}
