/*
 * Loads the venues around one location and turns them into map markers. In the background it sizes
 * a search radius from the visible region and fetches venues, all or only those matching the
 * filter keys. At zoom below 17 it groups them into clusters; otherwise each venue gets its own
 * cluster. On the UI side each single-venue cluster becomes a titled marker with its partner icon
 * or a default icon. Larger clusters get a drawn circle with their count. The resulting
 * options-to-venue map goes to the callback.
 */
package com.galvilio.wam.ui.widgets;

import static java.lang.Math.log10;
import static java.lang.Math.max;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.galvilio.policy.GeoLocation;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.resources.ColorResources;
import com.galvilio.wam.resources.DimenResources;
import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.AceUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Given a list of markers, cluster them based on the current maps zoom level and then display them on the map.
 */
public class MarkerClusterTask extends AsyncTask<GeoLocation, Void, List<MarkerCluster>> {

    /**
     * Used only for the width and height of the visible area, not for its position.
     */
    private final VisibleRegion region;
    private final MarkerCallback callback;
    private final float zoom;
    /**
     * Null means every venue; an empty set means no venues; otherwise only entries matching these
     * keys.
     */
    private final Set<String> filter;
    final AceUI ui;

    public MarkerClusterTask(VisibleRegion regionIn, float zoomIn,
                             AceUI uiIn, MarkerCallback listener, Set<String> filterIn) {
        region = regionIn;
        zoom = zoomIn;
        ui = uiIn;
        callback = listener;
        filter = filterIn;
    }

    // Clusters the venues around the given location in the background
    @Override
    protected List<MarkerCluster> doInBackground(GeoLocation... locations) {

        List<MarkerCluster> result = null;
        // Exactly one location must be passed. With any other count the result is null and
        // onPostExecute shows no markers.
        if (locations.length == 1) {

            // Without a UI an empty list is returned, and onPostExecute skips it because ui is
            // null.
            if (ui != null) {

                double testDouble = region
                        .latLngBounds.southwest.longitude;
                double testDouble2 = region
                        .latLngBounds.northeast.latitude;
                double testDouble3 = region
                        .latLngBounds.northeast.longitude;
                double testDouble4 = region
                        .latLngBounds.southwest.latitude;
                // Spans in degrees, made positive with abs; bounds from 10.00 to 10.02 longitude
                // give 0.02.
                double xDistance = Math.abs(testDouble - testDouble3);
                double yDistance = Math.abs(testDouble2 - testDouble4);

                // A region with zero width or height fetches nothing; loading is hidden and the
                // result stays null.
                if (xDistance != 0 && yDistance != 0) {

                    // The larger span scaled by 1.5, so 0.02 by 0.01 gives 0.03.
                    Double radius = Math.max(xDistance, yDistance) * 1.5;

                    List<Venue> venueList;

                    if (filter == null) {
                        venueList = ServiceContext.getInstance().getStats().getEntries(locations[0],
                                radius);
                    } else if (!filter.isEmpty()) {
                        venueList = ServiceContext.getInstance().getStats().getEntriesByKeys(filter, locations[0],
                                radius);
                    } else {
                        // An empty filter returns an empty list at once; onPostExecute then passes
                        // an empty marker map to the callback.
                        return new ArrayList<>();
                    }

                    // Below zoom 17 venues are grouped using twice the search radius, 0.06 for the
                    // example above. At 17 and above createClusters is used instead.
                    if (zoom < 17 && radius != null) {
                        result = MarkerCluster.clusterMarkers(venueList, this, radius * 2.0);
                    } else {
                        result = MarkerCluster.createClusters(venueList, this);
                    }
                } else {
                    callback.hideLoading();
                }
            } else {
                result = new ArrayList<>();
            }
        }
        return result;
    }

    // Once the async execution completes, allow for further processing
    @Override
    protected void onPostExecute(List<MarkerCluster> clusters) {
        // Maps each marker's options to its venue; multi-venue clusters map to null because they
        // stand for no single venue.
        Map<MarkerOptions, Venue> result = new HashMap<>();
        callback.showLoading();
        // After the clusters are generated, show the cluster on the map
        if (clusters != null && ui != null) {
            // Sort the clusters before adding them
            Collections.sort(clusters);

            for (MarkerCluster cluster : clusters) {
                // A single-venue cluster is shown as that venue, with its name as title and its
                // address as snippet.
                if (cluster.getCount() == 1) {
                    BitmapDrawable bd = null;
                    PartnerOffer config = ServiceContext.getInstance().getNetworkState()
                            .findOffer(cluster.getFirst().partner);

                    // The partner's icon is looked up by its spec. The bounds put the bottom
                    // centre at the origin: a 40 × 60 icon gets (−20, −60, 20, 0).
                    if (config != null && config.mapIconSpec != null) {
                        bd = (BitmapDrawable) AceService.getInstance().getSettings2().getDrawable(config.mapIconSpec.value, ui);

                        if (bd != null) {
                            bd.setBounds(
                                    -bd.getIntrinsicWidth() / 2,
                                    -bd.getIntrinsicHeight(),
                                    bd.getIntrinsicWidth() / 2,
                                    0);
                        }
                    }

                    // Falls back to the default icon when there is no partner config or icon spec,
                    // or no drawable is found.
                    if (bd == null) {
                        BitmapDescriptor bitmap;
                        // A NullPointerException here returns from the whole method, so the
                        // callback gets no markers for this run.
                        try {
                            bitmap = BitmapDescriptorFactory.fromResource(DrawableResources.wifi_unknown);
                        } catch (NullPointerException ex) {
                            return;
                        }

                        result.put(new MarkerOptions()
                                        .position(new LatLng(cluster.getCenterLat(), cluster.getCenterLng()))
                                        .title(cluster.getFirst().name)
                                        .snippet(cluster.getFirst().address)
                                        .icon(bitmap),
                                cluster.getFirst());
                    } else {
                        BitmapDescriptor bitmap;
                        // A NullPointerException here returns from the whole method, so the
                        // callback gets no markers for this run.
                        try {
                            bitmap = BitmapDescriptorFactory.fromBitmap(bd.getBitmap());
                        } catch (NullPointerException ex) {
                            return;
                        }

                        result.put(new MarkerOptions()
                                        .position(new LatLng(cluster.getCenterLat(), cluster.getCenterLng()))
                                        .title(cluster.getFirst().name)
                                        .snippet(cluster.getFirst().address)
                                        .icon(bitmap),
                                cluster.getFirst());
                    }
                } else {
                    // A multi-venue cluster is drawn with ClusterIconDrawable.
                    BitmapDrawable dr = new ClusterIconDrawable(this, ui.getResources(), cluster);

                    Paint textPaint = new Paint();
                    textPaint.setAntiAlias(true);
                    textPaint.setColor(ContextCompat
                            .getColor(ui, ColorResources.clusterNumberColor));
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint
                            .setTextSize(ui.getResources().getDimension(
                                    DimenResources.map_cluster_textSize));
                    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // Same radius formula as ClusterIconDrawable.draw, so the bitmap matches the
                    // circle.
                    float twoDimens = (float) (.85f * max(
                            textPaint.measureText(Integer.toString(cluster.getCount())),
                            textPaint.getTextSize())
                            * max(1, log10(cluster.getCount() + 10) / log10(100)));


                    // A square of side 2 × radius + 2, so radius 25.5 gives (int) 51 + 2 = 53
                    // pixels.
                    Bitmap bmp =
                            Bitmap
                                    .createBitmap((int) (2 * twoDimens) + 2, (int) (2 * twoDimens) + 2 ,
                                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    dr.draw(canvas);
                    // Anchored at its centre, so the circle sits on the cluster position; it has
                    // no title or snippet.
                    result.put(new MarkerOptions().position(new LatLng(cluster.getCenterLat(), cluster.getCenterLng()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(bmp)).anchor(0.5f, 0.5f),
                            null);
                }
            }
            // Hand all the generated markers to the callback
            callback.showMarkers(result);
        }
    }

}
