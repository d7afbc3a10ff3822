/*
 * Carries a visibility flag and an ordered list of links for the navigation bar, parsed from the
 * JSON keys "visible" and "items", and passes both to the provider manager when processed.
 * buildValue writes the same two keys, so the stored value mirrors the parsed input.
 */
package com.galvilio.f.d.a.uicontroller;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.connectivity.ProviderManager;
import com.galvilio.policy.UrlLink;
import com.galvilio.policy.node.ConfigNode;
import com.galvilio.service.ServiceContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Configuration node defining navigation bar setting.
 */
public class NavBarSetting extends ConfigNode {
    private final boolean visible;
    private final List<UrlLink> navItems = new ArrayList<>();

    /**
     * Creates a new navigation bar setting object
     */
    public NavBarSetting() {
        // An instance made this way reports the bar as hidden with no items, yet parseNode on it
        // still returns a fully parsed node.
        this.visible = false;
    }

    /**
     * Constructor used by the parseNode method
     *
     * @param obj Node as a JSON Object
     * @param id Node ID
     *
     * @throws JsonException On JSON error
     */
    public NavBarSetting(final JsonObject obj, final int id) throws JsonException {
        super(id);
        this.visible = obj.getBoolean("visible");

        JsonArray items = obj.getJsonArray("items");

        for (int i = 0; i < items.length(); ++i) {
            navItems.add(new UrlLink(items.getJsonObject(i)));
        }
    }

    @Override
    public ConfigNode parseNode(final JsonObject obj, final int id) throws JsonException {
        return new NavBarSetting(obj, id);
    }

    @Override
    public void process(final Stack<ConfigNode> parsedSettings) {
        // Only the top node is popped and applied; any nodes beneath it stay on the stack.
        final NavBarSetting node = (NavBarSetting) parsedSettings.pop();
        final ServiceContext ctx = ServiceContext.getInstance();
        final ProviderManager providerState = ctx.getNetworkState();

        providerState.setNetworks(node.navItems, node.visible);
    }

    @Override
    public String getTypeName() {
        return "uiController.navBar";
    }

    @Override
    protected JsonObject buildValue() {
        JsonObject obj = new JsonObject();

        try {
            // The flag is written before the items, so a JsonException from either put leaves obj
            // holding only what was added up to that point.
            obj.put("visible", visible);

            final JsonArray itemsArray = new JsonArray();

            for (final UrlLink link : navItems) {
                itemsArray.put(link);
            }

            obj.put("items", itemsArray);
        }
        catch (JsonException ignored) {
            // This should not happen...
        }

        return obj;
    }
}
