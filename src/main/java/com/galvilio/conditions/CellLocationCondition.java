/*
 * Parses the "cells" array into CellLocation2 entries. start() gets the LocationManager2 from
 * ServiceContext, registers a CellLocationListener and feeds it the current cell at once. The
 * listener then sets the result on every cell change by comparing against this list. stop()
 * removes the listener from the provider it looks up again.
 */
package com.galvilio.conditions;

import java.util.ArrayList;
import java.util.List;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.CellLocation2;
import com.galvilio.policy.PolicyRule;
import com.galvilio.connectivity.LocationListener;
import com.galvilio.connectivity.LocationManager2;
import com.galvilio.service.ServiceContext;

/**
 * This condition becomes satisfied when current cell matches one of the listed defined cells.
 */
public class CellLocationCondition extends Condition
{
    /**
     * The list is package-visible so CellLocationListener can scan it. It is filled only in the
     * constructor, and an empty list never matches.
     */
    final List<CellLocation2> cells = new ArrayList<>();

    private final LocationListener listener = new CellLocationListener(this);

    @SuppressWarnings("unused")
    public CellLocationCondition()
    {
        super(null, false);
    }

    public CellLocationCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        super(rule, negate);

        // This local shadows the field, so the loop writes through this.cells. A JsonException
        // from reading the array or any entry propagates and aborts create().
        JsonArray cells = json.getJsonArray("cells");

        for (int i = 0; i < cells.length(); i++)
        {
            this.cells.add(new CellLocation2(cells.getJsonObject(i)));
        }
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        return new CellLocationCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        LocationManager2 provider = ServiceContext.getInstance().getInterfaceBinder();

        // The assert is checked only when JVM assertions are enabled.
        assert provider != null;

        provider.addListener(listener);
        // The provider's current cell is pushed through the listener, so the result is set before
        // the first change event. A null cell gives false.
        listener.onCellChanged(provider.getCell());
    }

    @Override
    public void stop()
    {
        // The provider is fetched again from ServiceContext instead of being stored at start, so
        // stop relies on it returning the same object.
        ServiceContext.getInstance().getInterfaceBinder().removeListener(listener);
    }

    @Override
    public String getType()
    {
        return "cellLocation";
    }

    @Override
    protected JsonObject getValue()
    {
        JsonObject json = new JsonObject();
        try
        {
            // The array is rebuilt from the parsed list under the same "cells" key the constructor
            // reads.
            JsonArray array = new JsonArray();

            for (CellLocation2 cell : cells)
            {
                array.put(cell);
            }

            json.put("cells", array);
        }
        catch (JsonException e)
        {
        }

        return json;
    }
}
