package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.ui.AceUI;

/**
 * Displays a label with a link button.
 */
public class SettingsItemLink extends SettingsItem {
	public SettingsItemLink(Context context) {
		this(context, null);
	}

	public SettingsItemLink(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ImageButton linkButton;

	@Override
	protected void inflateControls() {
		// Makes the primary text look like a link and receive clicks.
		linkButton = (ImageButton) findViewById(IdResources.settings_item_link);

		// Use the link color selector for the primary text
		primaryText.setTextColor(ContextCompat.getColorStateList(getContext(),
				DrawableResources.link_color_selector));

		// Enable clicks so the click listener is triggered
		primaryText.setClickable(true);
	}

	public void setLink(String url, AceUI ui) {
		setLinkWithFlag(url, ui, false);
	}

	/**
	 * noNavigation picks the open listener over the select listener; setLink always passes false.
	 */
	public void setLinkWithFlag(String url, AceUI ui, boolean noNavigation) {
		// Attach the click listener to the entire element and the underlying button image so
		// both have the same onClick effect.
		View.OnClickListener linkClickListener;
		if (noNavigation) {
			linkClickListener = new SettingsLinkOpenListener(this, ui, url);
		}
		else {
			linkClickListener = new SettingsLinkSelectListener(this, ui, url);
		}
		// The row, the link button and the primary text get one listener so all three act alike.
		setOnClickListener(linkClickListener);
		linkButton.setOnClickListener(linkClickListener);
		primaryText.setOnClickListener(linkClickListener);
	}

	@Override
	protected int getControlLayout() {
		return LayoutResources.settings_item_link_layout;
	}

	/**
	 * Sets an on click listener for the link.
	 *
	 * @param onClickListener The on click listener to use
	 */
	public void setLinkOnClickListener(OnClickListener onClickListener) {
		// Replaces whatever listener setLink or setLinkWithFlag attached.
		setOnClickListener(onClickListener);
		linkButton.setOnClickListener(onClickListener);
		primaryText.setOnClickListener(onClickListener);
	}
}
