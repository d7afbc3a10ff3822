package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

/**
 * Displays a label and a value that may be selected from a spinner.
 */
public class SettingsItemSpinner extends SettingsItem {
    public SettingsItemSpinner(Context context) {
        this(context, null);
    }

    public SettingsItemSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The spinner is created in code, not inflated; setAdapter adds it to the layout.
        this.spinner = new Spinner(context);
		
		// The launcher only gets its own listener when it sits beside the text
		if(!getControlAreaBelow()){
			launcher.setOnClickListener(launcherClickListener);
		}
		
		// We still set an on click listener on the entire control
		setOnClickListener(launcherClickListener);
	}

	private final OnClickListener launcherClickListener = new SettingsSpinnerClickListener(this);

	final Spinner spinner;

	private View launcher;

	@Override
	protected void inflateControls() {
		launcher = findViewById(IdResources.settings_item_spinner_spinnerLauncher);
		
		// If we should display the "button" under the text, not next to it
		// we don't want to enable launcher item itself
		if(getControlAreaBelow()){
			// Below the text, the launcher is left non-clickable so the row receives the tap.
			launcher.setClickable(false);
			launcher.setFocusable(false);
		}
	}
	
	/** Whether or not to place the control area below the primary/secondary text (versus beside it) **/
	@Override
	protected boolean getControlAreaBelow(){
		return Build.VERSION.SDK_INT > 11;
	}

	@Override
	protected int getControlLayout() {
		return LayoutResources.settings_item_spinner_layout;
	}

	public void setAdapter(final SpinnerAdapter adapter) {
		spinner.setAdapter(adapter);

		// Zero height keeps the spinner itself from taking space; only its dropdown is shown.
		LinearLayout.LayoutParams spinnerParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		spinner.setLayoutParams(spinnerParams);

		// The spinner is added once; later calls only replace the adapter.
		if (spinner.getParent() == null) {
			addView(spinner);
		}
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		
		// Below the text, the separate label view is enabled or disabled to match.
		if(getControlAreaBelow()){
			// Update the text so that it reflects the setting
			((TextView) findViewById(IdResources.settings_item_spinner_primary_text)).setEnabled(b);
		}
	}

	public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener onItemSelectedListener) {
		// The caller's listener is wrapped and not set directly.
		this.spinner.setOnItemSelectedListener(new SettingsSpinnerItemListener(this, onItemSelectedListener));
	}

	@Override
	public void setPrimaryText(String text) {
		// Below the text, the label goes into the spinner layout's own text view and the inherited
		// primary text is hidden.
		if (getControlAreaBelow()) {
			// Update the text so that it reflects the setting
			((TextView) findViewById(IdResources.settings_item_spinner_primary_text)).setText(text);
			primaryText.setVisibility(View.GONE);
			return;
		}
		
		super.setPrimaryText(text);
		this.primaryText
				.setTextColor(AppUtils.resolveThemeAttribute(getContext(), android.R.attr.textColorSecondary));
	}

	public void setPrompt(String prompt) {
		this.spinner.setPrompt(prompt);
	}

	public void setSelection(final int i) {
		// The adapter must hold an item at i; a null selected item throws on toString().
		this.spinner.setSelection(i);

		setSpinnerText(this.spinner.getSelectedItem().toString());
	}

	public void setSpinnerText(final String text) {
		// Update the text so that it reflects the setting
		((TextView) findViewById(IdResources.settings_item_spinner_spinnerText)).setText(text);
	}
}
