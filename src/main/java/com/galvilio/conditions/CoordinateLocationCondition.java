/*
 * Parses a list of GeoLocation points and a radius. While started, it holds a coarse location
 * request and feeds each reported location to CoordinateLocationListener, which sets the result.
 * start() registers the listener, requests coarse updates and pushes the last known location at
 * once. stop() releases the request and removes the listener.
 */
package com.galvilio.conditions;

import java.util.ArrayList;
import java.util.List;

import com.galvilio.lib.json.core.model.JsonArray;
import com.galvilio.lib.json.core.model.JsonException;
import com.galvilio.lib.json.core.model.JsonObject;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.PolicyRule;
import com.galvilio.connectivity.LocationListener;
import com.galvilio.connectivity.LocationManager2;
import com.galvilio.service.ServiceContext;

/**
 * The condition is satisfied when the current location is closer than {@link #radius} to one of the listed {@link #coordinates}.
 */
public class CoordinateLocationCondition extends Condition
{
    /**
     * Package-visible so the listener can scan the points. The list is filled only in the
     * constructor.
     */
    final List<GeoLocation> coordinates = new ArrayList<>();
    /**
     * Compared against GeoLocation.distanceKm, so the value is in kilometres.
     */
    final int radius;

    private final LocationListener listener = new CoordinateLocationListener(this);

    @SuppressWarnings("unused")
    public CoordinateLocationCondition()
    {
        super(null, false);
        // A placeholder for the rule-less instance, which never evaluates.
        radius = -1;
    }

    public CoordinateLocationCondition(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        super(rule, negate);

        // A JsonException for a missing array or a bad entry propagates and aborts create(), like
        // a missing "radius".
        JsonArray coordinates = json.getJsonArray("coordinates");

        for (int i = 0; i < coordinates.length(); i++)
        {
            JsonObject tmp = coordinates.getJsonObject(i);
            this.coordinates.add(new GeoLocation(tmp));
        }

        radius = json.getInt("radius");
    }

    @Override
    public Condition create(final PolicyRule rule, final JsonObject json,
            final boolean negate) throws JsonException
    {
        return new CoordinateLocationCondition(rule, json, negate);
    }

    @Override
    public void start()
    {
        LocationManager2 provider = ServiceContext.getInstance().getInterfaceBinder();

        assert provider != null;

        provider.addListener(listener);
        // Each requestCoarse here is matched by releaseCoarse in stop(), so start and stop must be
        // called in pairs.
        provider.requestCoarse();
        // Seeds the result from the last known location. The accuracy argument is passed, but the
        // listener does not use it.
        listener.onLocationChanged(provider.getLastLocation(), provider.getAccuracy());
    }

    @Override
    public void stop()
    {
        // The coarse request is released before the listener is removed, and both calls fetch the
        // provider from ServiceContext again.
        ServiceContext.getInstance().getInterfaceBinder().releaseCoarse();
        ServiceContext.getInstance().getInterfaceBinder().removeListener(listener);
    }

    @Override
    public String getType()
    {
        return "coordinateLocation";
    }

    @Override
    protected JsonObject getValue()
    {
        JsonObject json = new JsonObject();
        try
        {
            // Writes the same "radius" and "coordinates" keys the constructor reads, so the output
            // can be parsed back.
            json.put("radius", radius);
            JsonArray array = new JsonArray();

            for (GeoLocation coordinate : coordinates)
            {
                array.put(coordinate);
            }

            json.put("coordinates", array);
        }
        catch (JsonException e)
        {
        }
        return json;
    }
}
