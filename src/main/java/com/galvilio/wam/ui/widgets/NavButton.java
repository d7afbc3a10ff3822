package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

/**
 * Encapsulates the main navigation button at the bottom of wap
 */
public class NavButton extends LinearLayout {
	public NavButton(Context context) {
		this(context, null);
	}

	public NavButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutResources.nav_button_layout, this);

		icon = (ImageView) findViewById(IdResources.navButton_icon);
		text = (TextView) findViewById(IdResources.navButton_text);

		setOrientation(VERTICAL);
	}

	/** The default icon resource to use **/
	private int defaultIconRes = 0;

	/** The icon to use when the button is selected **/
	private int selectedIconRes = 0;

	private ImageView icon;

	private TextView text;

	/** Updates which icon is rendered for this button **/
	public void updateIcon() {
		if (defaultIconRes != 0) {
			// The selected icon is used only when one has been set and the button is selected.
			if ((selectedIconRes != 0) && isSelected()) {
				icon.setImageResource(selectedIconRes);
			}
			else {
				icon.setImageResource(defaultIconRes);
			}

			icon.setVisibility(VISIBLE);
		}
	}

	@Override
	public void setContentDescription(CharSequence contentDescription) {
		// The description goes to the icon, not to this layout, once the icon exists.
		if (icon == null) {
			super.setContentDescription(contentDescription);
			return;
		}
		icon.setContentDescription(contentDescription);
	}

	public void setDefaultIcon(int iconRes) {
		defaultIconRes = iconRes;
		updateIcon();
	}

	@Override
	public void setSelected(boolean selected) {
		// The super call comes first so that isSelected() in updateIcon sees the new state.
		super.setSelected(selected);
		updateIcon();
	}

	public void setSelectedIcon(int iconRes) {
		selectedIconRes = iconRes;
		updateIcon();
	}

	public void setText(String txt) {
		text.setText(txt);
		// The text view becomes visible once text is set.
		text.setVisibility(VISIBLE);
	}
}
