/*
 * Builds the popup shown for a map marker from a single layout that is inflated once and reused
 * for every marker. The constructor looks up the child views. getInfoContents finds the marker's
 * Venue in the inherited markers map and resets the phone row, quality view, partner ad and
 * delete/edit row for that venue. It then returns the shared view. Because the same views serve
 * every marker, each branch sets visibility both ways so nothing from the previous marker shows
 * through. The quality rating arrives later: QualityUpdateListener gets the result and
 * QualityUpdateRunnable shows the quality view.
 */
package com.galvilio.wam.ui.widgets;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.galvilio.api.ApiClient;
import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.PartnerOffer;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.ui.LoadingListener;
import com.galvilio.wam.ui.fragments.MapBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a custom marker popup to the Android Google Maps library
 */
public class BalloonOverlay extends MapInfoWindowAdapter {

    final LoadingListener host;
    private final TextView phoneText;
    private final TextView spacerText;
    private final TextView deleteText;
    private final ImageButton deleteButton;
    private final TextView editCategoryText;
    private final ImageButton editCategoryButton;
    final QualityView quality;
    private final View extraPadding;
    private final View extraPadding2;
    private final View deleteAndEditRow;
    private String adUrl;
    private final Advert partnerAd;
    final Activity activity;

    /**
     * Inflates the balloon layout once and caches its children; contents, container, titleView,
     * snippetView, directionsView and rateView are assigned here but are not declared in this
     * class. findViewById gives null for an id absent from the layout, which is why partnerAd is
     * null-checked later.
     */
    public BalloonOverlay(Activity dialog, LoadingListener mainActivity, MapWrapperLayout layoutIn) {
        super(dialog, layoutIn);
        activity = dialog;
        host = mainActivity;
        contents = dialog.getLayoutInflater().inflate(
                LayoutResources.balloon_overlay, null);
        container = contents
                .findViewById(IdResources.balloon_wrapper);
        deleteButton = (ImageButton) contents.findViewById(IdResources.balloon_delete);
        editCategoryButton = (ImageButton) contents.findViewById(IdResources.balloon_edit_category);
        deleteAndEditRow = contents.findViewById(IdResources.balloon_delete_and_edit_row);
        editCategoryText = (TextView) contents.findViewById(IdResources.balloon_edit_category_text);
        deleteText = (TextView) contents.findViewById(IdResources.balloon_delete_text);
        titleView = (TextView) contents
                .findViewById(IdResources.balloon_title);
        snippetView = (TextView) contents
                .findViewById(IdResources.balloon_subtext);
        phoneText = (TextView) contents.findViewById(IdResources.balloon_phone);
        spacerText = (TextView) contents.findViewById(IdResources.balloon_spacer);
        directionsView = (TextView) contents
                .findViewById(IdResources.balloon_directions);
        rateView = (TextView) contents
                .findViewById(IdResources.balloon_details);
        partnerAd = (Advert) contents.findViewById(IdResources.balloon_partner_ad);
        extraPadding = contents.findViewById(IdResources.balloon_extra_padding);
        extraPadding2 = contents.findViewById(IdResources.balloon_extra_padding2);
        quality = (QualityView) contents.findViewById(IdResources.balloon_quality);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Runs the base adapter's handling first; its return value is discarded and this method
        // returns its own view.
        super.getInfoContents(marker);

        // Stays null when the marker has no Venue in markers, so the caller gets null instead of
        // the balloon.
        View view = null;
        Venue venue = markers.get(marker);
        if (null != venue) {

            // The ad URL comes from the network state's priorities map, keyed by the venue's
            // partner. Without a partner or an entry, adUrl is cleared so the previous marker's ad
            // is not reused.
            if (venue != null && venue.partner != null && ServiceContext.getInstance().getNetworkState()
                    .getPriorities().containsKey(venue.partner)) {
                PartnerOffer partnerOffer = ServiceContext.getInstance().getNetworkState()
                        .getPriorities().get(venue.partner);
                adUrl = partnerOffer.mapBalloonAd;
            } else {
                adUrl = null;
            }

            // The phone and spacer views are shown only for a non-null, non-empty number. A new
            // listener is attached on each call, so a tap dials the venue now displayed.
            if (venue != null && venue.phoneNumber != null && !"".equals(venue.phoneNumber)) {
                phoneText.setVisibility(View.VISIBLE);
                spacerText.setVisibility(View.VISIBLE);
                phoneText.setText(venue.phoneNumber);
                phoneText.setOnTouchListener(new PhoneTouchListener(this, marker, phoneText, venue));
            } else {
                phoneText.setVisibility(View.GONE);
                spacerText.setVisibility(View.GONE);
            }
            // The quality view starts hidden for every marker; a later quality result for the
            // venue shows it.
            quality.setBalloonMode(true);
            quality.setVisibility(View.GONE);

            // The listener is bound to this venue. A quality request is sent only for venues with
            // a positive id while quality is enabled; otherwise the view stays hidden.
            QualityUpdateListener listener = new QualityUpdateListener(this, venue);

            if (venue != null && venue.id > 0 && MapBaseFragment.isQualityEnabled()) {
                List<Venue> list = new ArrayList<>();
                list.add(venue);
                ApiClient.getInstance().requestQuality(list, listener);
            }
            // A null URL hides the ad and clears it. A new URL, for example "b" while the ad holds
            // "a", hides the ad and loads "b". A URL equal to the one already held leaves the ad
            // as it is.
            if (partnerAd != null && null == adUrl) {
                partnerAd.setVisibility(View.GONE);
                partnerAd.setUrl(null);
            } else if (partnerAd != null && null != adUrl && !adUrl.equals(partnerAd.getUrl())) {
                partnerAd.setVisibility(View.GONE);
                partnerAd.setUrl(adUrl);
            }

            // Only venues with a negative id get the delete and edit-category row.
            if (venue != null && venue.id < 0) {
                // Show the delete and edit category buttons
                deleteAndEditRow.setVisibility(View.VISIBLE);
            } else {
                deleteAndEditRow.setVisibility(View.GONE);
            }

            // The button and its text label share one listener, rebuilt on each call so it
            // captures the current marker and venue.
            List<View> editCategoryObjects = new ArrayList<>();
            editCategoryObjects.add(editCategoryButton);
            editCategoryObjects.add(editCategoryText);
            EditCategoryTouchListener editCategoryTouchListener =
                    new EditCategoryTouchListener(this, marker, editCategoryObjects, venue);
            editCategoryButton.setOnTouchListener(editCategoryTouchListener);
            editCategoryText.setOnTouchListener(editCategoryTouchListener);

            List<View> deleteObjects = new ArrayList<>();
            deleteObjects.add(deleteButton);
            deleteObjects.add(deleteText);
            DeleteTouchListener deleteTouchListener = new DeleteTouchListener(this, marker, deleteObjects, venue);
            deleteButton.setOnTouchListener(deleteTouchListener);
            deleteText.setOnTouchListener(deleteTouchListener);

            // The category config is read only to label the edit-category text of negative-id
            // venues; when it is null the label is not updated.
            OfferCategory config = venue.getPartnerConfig();

            // Negative-id venues get a centred title and both extra padding views. Other venues
            // get a left-aligned title with the row and padding hidden.
            if (venue != null && venue.id < 0) {
                deleteAndEditRow.setVisibility(View.VISIBLE);
                titleView.setGravity(Gravity.CENTER);
                extraPadding.setVisibility(View.VISIBLE);
                extraPadding2.setVisibility(View.VISIBLE);

                if (config != null) {
                    editCategoryText.setText(config.displayName.getForCurrentLocale());
                }
            } else {
                titleView.setGravity(Gravity.LEFT);
                deleteAndEditRow.setVisibility(View.GONE);
                extraPadding.setVisibility(View.GONE);
                extraPadding2.setVisibility(View.GONE);

            }
            partnerAd.setFocusable(false);
            partnerAd.setFocusable(true);
            // The same inflated view is returned for every marker that has a venue.
            view = this.contents;
        }

        return view;
    }

}
