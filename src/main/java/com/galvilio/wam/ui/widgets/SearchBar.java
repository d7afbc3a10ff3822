package com.galvilio.wam.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Encapsulates the large search bar at the top of wap
 */
public class SearchBar extends LinearLayout {
	/** Maps a category key to a JSON boolean specifying if that category should be filtered for when making geo requests. */
	static final Map<String, JsonBoolean> categoryFilters = new HashMap<String, JsonBoolean>();

	/**
	 * Returns the current set of enabled categories.
	 *
	 * @return The keys of the enabled categories.
	 */
	public static Set<String> getCategories() {
		// Returns a new set of the keys whose flag is true; changing it does not affect the
		// filters.
		final Set<String> includedCategories = new HashSet<>();
		for (final Map.Entry<String, JsonBoolean> curFilter: categoryFilters.entrySet()) {

			final String key = curFilter.getKey();
			if (categoryFilters.get(key).getValue()) {
				includedCategories.add(key);
			}
		}

		return includedCategories;
	}

	/**
	 * Sets the current set of categories.
	 *
	 * @param categories A comma delimited string containing the set of enabled categories.
	 */
	public static void setCategories(final String categories) {
		// Replaces every filter, so any previously disabled categories are forgotten.
		categoryFilters.clear();

		// Empty pieces are skipped: "a,,b" gives a and b. Duplicates collapse into one key. A null
		// string throws.
		final String[] list = categories.split(",");
		for (String category: list) {
			if (category.length() > 0) {
				categoryFilters.put(category, new JsonBoolean(true)); // always start off enabled
			}
		}

	}

	/**
	 * Adds the given categories to the current set of categories.
	 *
	 * @param categories The set of categories to enable.
	 */
	public static void setCategories(final Set<String> categories) {
		// Adds to the existing filters without clearing them; a key that is already present is
		// re-enabled.
		for (String category: categories) {
			if (category.length() > 0) {
				categoryFilters.put(category, new JsonBoolean(true)); // always start off enabled
			}
		}

	}

	SearchCallback filterChangedCallback;

	TextView searchText;

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filters are seeded from the network state only while the shared map is empty, so later
		// instances keep the current filters.
		if (categoryFilters.isEmpty() && (ServiceContext.getInstance() != null)
				&& (ServiceContext.getInstance().getNetworkState() != null)) {
			setCategories(ServiceContext.getInstance().getNetworkState().getProviderKeys());
		}

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutResources.search_view, this);

		this.switchViewButton = (ImageButton) findViewById(IdResources.search_switch_view);
		this.switchViewButton.setOnClickListener(new SwitchViewListener(this));
		this.layersButton = (ImageButton) findViewById(IdResources.search_layers);
		// Explicitly made focusable and clickable so the layers button takes focus and clicks.
		this.layersButton.setFocusable(true);
		this.layersButton.setClickable(true);

		this.layersButton.setOnClickListener(new SearchBarSelectListener(this));
		this.myLocationButton = (ImageButton) findViewById(IdResources.search_my_location);
		this.myLocationButton.setOnClickListener(new SearchBarMyLocationListener(this));
		this.searchText = (TextView) findViewById(IdResources.search_text);
	}

	private ImageButton myLocationButton;

	private ImageButton switchViewButton;

	private ImageButton layersButton;

	/**
	 * Clicks the my location button
	 */
	public void clickMyLocation() {
		// Runs the button's click listener as if the user had tapped it.
		this.myLocationButton.performClick();
	}

	/**
	 * Updates the switch view button with the current icon to use
	 *
	 * @param iconRes        The resource id for the icon to use
	 * @param contentDescRes The resource id for the string to use when setting the button content description
	 */
	public void setSwitchViewIcon(int iconRes, int contentDescRes) {
		this.switchViewButton.setImageResource(iconRes);
		this.switchViewButton.setContentDescription(this.getResources().getString(contentDescRes));
	}

	public void setActivity(Activity activity) {
		// The search text has no click listener until an activity is given here.
		searchText.setOnClickListener(new SearchBarSearchListener(this, activity));
	}

	public void setFilterChangedCallback(final SearchCallback filterChangedCallback) {
		this.filterChangedCallback = filterChangedCallback;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButton.setEnabled(enabled);
	}

	public void setSwitchViewButtonEnabled(boolean enabled) {
		this.switchViewButton.setEnabled(enabled);
	}

	/**
	 * Used to update the search text shown in the search bar.
	 */
	public void setText(String text) {
		this.searchText.setText(text);
	}
}
