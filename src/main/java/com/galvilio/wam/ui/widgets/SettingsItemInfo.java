/*
 * A settings row whose primary label uses the theme's secondary text colour and whose secondary
 * text goes into its own info view.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

public class SettingsItemInfo extends SettingsItem {
	public SettingsItemInfo(Context context) {
		this(context, null);
	}

	public SettingsItemInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View infoText;

	@Override
	protected void inflateControls() {
		// setSecondaryText() writes into this view, so it needs this lookup to have run first.
		infoText = findViewById(IdResources.settings_item_infoText);
	}

	@Override
	protected int getControlLayout() {
		return LayoutResources.settings_item_info_layout;
	}

	@Override
	public void setPrimaryText(String text) {
		super.setPrimaryText(text);
		// The colour is applied after the base class sets the text, and again on each call.
		this.primaryText
				.setTextColor(AppUtils.resolveThemeAttribute(getContext(), android.R.attr.textColorSecondary));
	}

	/**
	 * Replaces the base behaviour so the text lands in the info view.
	 */
	@Override
	public void setSecondaryText(String text) {
		((TextView) infoText).setText(text);
	}
}
