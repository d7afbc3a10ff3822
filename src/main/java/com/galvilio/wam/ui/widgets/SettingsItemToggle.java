/*
 * A settings row that toggles a switch wrapper. One shared click handler is attached to both the
 * whole row and its primary text. setState() hands the tagged value to the switch and enables or
 * disables the row from the value's flag.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

public class SettingsItemToggle extends SettingsItem {
    public SettingsItemToggle(Context context) {
        this(context, null);
    }

    public SettingsItemToggle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Tapping the row or its label goes to the same handler, so either surface acts as the
        // toggle.
        setOnClickListener(toggleClickListener);
        primaryText.setOnClickListener(toggleClickListener);
    }

    private final OnClickListener toggleClickListener = new SettingsToggleClickListener(this);

    SwitchWrapper toggle;

    @Override
    protected void inflateControls() {
        // setOnCheckedChangeListener() and setState() both use this field, so they depend on this
        // lookup having run.
        toggle = (SwitchWrapper) findViewById(IdResources.settings_item_toggle);
    }

    @Override
    protected int getControlLayout() {
        return LayoutResources.settings_item_toggle_layout;
    }

    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.toggle.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setState(Tagged<JsonBoolean> on) {
        // The switch gets the tagged value itself, while the row's enabled state follows only
        // on.isFlagged().
        toggle.setState(on);
        setEnabled(on.isFlagged());
    }
}
