package com.galvilio.f.d.a.uicontroller;

import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.node.BooleanNode;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;

import java.util.Stack;

/**
 * Configuration node defining whether to show email diagnostics.
 */
public class ShowEmailDiagnosticsSetting extends BooleanNode {
    /**
     * Creates new setting.
     *
     * @param obj Json object with the setting information
     * @param id Setting ID
     *
     * @throws JsonException On JSON error
     */
    public ShowEmailDiagnosticsSetting(final JsonObject obj, final int id) throws JsonException {
        super(obj, id);
    }

    /**
     * Creates new setting.
     *
     * @param value The setting value
     */
    public ShowEmailDiagnosticsSetting(final boolean value) {
        super(value);
    }

    /**
     * Builds a new node per JSON entry; this instance keeps its own value.
     */
    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new ShowEmailDiagnosticsSetting(obj, id);
    }

    /**
     * Pops only the top node, which must be a ShowEmailDiagnosticsSetting or the cast throws; the
     * flag applied is the popped node's value, not this instance's.
     */
    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        final ShowEmailDiagnosticsSetting node = (ShowEmailDiagnosticsSetting) parsedSettings.pop();
        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        providerState.setRoamingRequest(new Tagged<JsonBoolean>(node.value, node.isIdNonPositive()));
    }

    @Override
    public String getTypeName() {
        return "uiController.showEmailDiagnostics";
    }
}
