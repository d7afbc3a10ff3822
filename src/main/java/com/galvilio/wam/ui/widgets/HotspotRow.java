/*
 * Shows one hotspot as a vertical row inflated from a layout: name, address, distance, phone,
 * directions, category, a powered-by mark and a delete icon. The constructor inflates the layout,
 * looks up each child view and attaches the delete and category click handlers. After that, bind()
 * stores the venue and listener, fills the text and decides which optional views are visible. It
 * also attaches the phone and directions handlers. setIcon() sets the leading image on its own and
 * does not depend on bind().
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.Venue;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.resources2.StringIds;
import com.galvilio.wam.ui.LoadingListener;

/**
 * Encapsulates the logic and view related to showing info about a single hotspot
 * including the name, address, distance, phone, directions, category and delete button
 */
public class HotspotRow extends LinearLayout {

	public HotspotRow(final Context context) {
		this(context, null);
	}

	public HotspotRow(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Inflating with this row as the root adds the layout's views as children of the row, so
		// this must come before the findViewById lookups below.
		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutResources.hotspot_row_layout, this);

		this.icon = (ImageView) findViewById(IdResources.hotspotrow_icon);
		this.nameText = (TextView) findViewById(IdResources.hotspotrow_name);
		this.addressText = (TextView) findViewById(IdResources.hotspotrow_address);
		this.distanceText = (TextView) findViewById(IdResources.hotspotrow_distance);
		this.directionsText = (TextView) findViewById(IdResources.hotspotrow_directions);
		this.phoneText = (TextView) findViewById(IdResources.hotspotrow_phone);
		this.spacer = (View) findViewById(IdResources.hotspotrow_spacer);
		this.poweredByText = (TextView) findViewById(IdResources.hotspotrow_powered_by_text);
		this.poweredByImage = (ImageView) findViewById(IdResources.hotspotrow_powered_by_image);
		this.categoryText = (TextView) findViewById(IdResources.hotspotrow_category_text);
		this.categoryDashText = (TextView) findViewById(IdResources.hotspotrow_category_text_dash);
		this.deleteIcon = (ImageView) findViewById(IdResources.hotspotrow_delete_icon);

		// Instance field initializers run right after super() and before the rest of this body, so
		// the listeners declared below are already built when they are attached here.
		this.deleteIcon.setOnClickListener(this.deleteClickListener);
		this.categoryText.setOnClickListener(this.categoryClickListener);

		setOrientation(VERTICAL);
	}

	private final View.OnClickListener deleteClickListener = new HotspotRowClickListener(this);

	private final View.OnClickListener categoryClickListener = new HotspotRowEditListener(this);

	private final View.OnClickListener phoneClickListener = new HotspotRowConnectListener(this);

	private final View.OnClickListener directionsClickListener = new HotspotRowRouteListener(this);

	private final ImageView icon;

	private final TextView nameText, addressText, distanceText, directionsText, phoneText, poweredByText, categoryText,
			categoryDashText;

	private final View spacer;

	private final ImageView poweredByImage, deleteIcon;

	/**
	 * Set by bind() together with actionListener; both stay null until the first bind() call.
	 */
	Venue hotspot;

	LoadingListener actionListener;

	/**
	 * Used to set the contents and hotspot of this view.
	 *
	 * @param hotspot  The hotspot this view should display.
	 * @param distance The distance from the current location to be displayed.
	 */
	public void bind(final Venue hotspot, final double distance, final LoadingListener actionListener) {
		this.hotspot = hotspot;
		this.actionListener = actionListener;

		// A null or empty number hides the phone text and its spacer together. The phone click
		// listener is attached only when there is a number to show.
		if ((hotspot.phoneNumber == null) || "".equals(hotspot.phoneNumber)) {
			this.phoneText.setVisibility(View.GONE);
			this.spacer.setVisibility(View.GONE);
		}
		else {
			this.phoneText.setText(hotspot.phoneNumber);
			this.phoneText.setOnClickListener(this.phoneClickListener);
			this.phoneText.setVisibility(View.VISIBLE);
			this.spacer.setVisibility(View.VISIBLE);
		}

		this.directionsText.setOnClickListener(this.directionsClickListener);
		this.nameText.setText(hotspot.name);
		this.addressText.setText(hotspot.address);

		// The text is assigned before this check, so a null or empty address is set and then
		// hidden rather than shown blank.
		if ((hotspot.address == null) || "".equals(hotspot.address)) {
			this.addressText.setVisibility(View.GONE);
		}
		else {
			this.addressText.setVisibility(View.VISIBLE);
		}

		// The distance is passed as a double into the format string from resources, using the
		// default locale.
		this.distanceText.setText(String.format(getResources().getString(StringIds.hotspots_label_distance), distance));

		// Set category
		final OfferCategory c = hotspot.getPartnerConfig();

		// Three exclusive cases follow. Each one sets the visibility of all five optional views
		// (delete icon, both powered-by views, category text and its dash), so a row that is bound
		// again keeps no visibility from an earlier call.
		if (hotspot.id < 0) {
			// Entries with a negative id show the delete icon
			this.deleteIcon.setVisibility(View.VISIBLE);
			this.poweredByText.setVisibility(View.GONE);
			this.poweredByImage.setVisibility(View.GONE);

			// The category and its dash appear only when the venue has a partner config, and the
			// label comes from that config's display name for the current locale.
			if (c != null) {
				this.categoryText.setVisibility(View.VISIBLE);
				this.categoryDashText.setVisibility(View.VISIBLE);

				this.categoryText.setText(c.displayName.getForCurrentLocale());
			}
			else {
				this.categoryText.setVisibility(View.GONE);
				this.categoryDashText.setVisibility(View.GONE);
			}
		}
		else if ((hotspot == null) || (c == null) || c.isUserSettable) {
			this.poweredByText.setVisibility(View.GONE);
			this.poweredByImage.setVisibility(View.GONE);
			this.categoryText.setVisibility(View.GONE);
			this.categoryDashText.setVisibility(View.GONE);
			this.deleteIcon.setVisibility(View.GONE);
		}
		else {
			// The remaining case is a config that is not user-settable; it shows the powered-by
			// text and image instead of the category.
			this.poweredByText.setVisibility(View.VISIBLE);
			this.poweredByImage.setVisibility(View.VISIBLE);
			this.categoryText.setVisibility(View.GONE);
			this.categoryDashText.setVisibility(View.GONE);
			this.deleteIcon.setVisibility(View.GONE);
		}
	}

	public void setIcon(final Drawable icon) {
		this.icon.setImageDrawable(icon);
	}
}
