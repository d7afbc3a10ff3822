/*
 * Builds a titled list of credential rows, each a CredentialsItemLink with a radio button. addItem
 * appends the row to the inflated item list, records its radio button in radioButtons and attaches
 * a RadioOptionClickListener built from this group and the row's identity and credentials. The
 * selection callback is stored on the group, not handed to each row's listener.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

import java.util.ArrayList;
import java.util.List;

public class CredentialsGroup extends LinearLayout {

    private TextView title;
    private LinearLayout leftPadding;
    private LinearLayout itemList;
    final List<RadioButton> radioButtons = new ArrayList<>();
    OptionSelectListener radioButtonClickListener;

    /**
     * Settings view that looks like a list of links with radio buttons
     */
    public CredentialsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this group must come before the findViewById calls below, or they would
        // find no views.
        inflater.inflate(LayoutResources.credentials_group_layout, this);

        // Find all our controls
        title = (TextView) findViewById(IdResources.credentials_group_title);
        leftPadding = (LinearLayout) findViewById(IdResources.credentials_group_left_padding);
        itemList = (LinearLayout) findViewById(IdResources.credentials_group_list);

        // Set background to the item shape
        setBackgroundResource(DrawableResources.settings_item_background);
    }

    public CredentialsGroup(Context context) {
        this(context, null);
    }

    public void addItem(final String identity, final String credentials, CredentialsItemLink credentialsItem) {
        itemList.addView(credentialsItem);

        radioButtons.add(credentialsItem.getRadioButton());

        // The item's radio button must already exist, so the item must have inflated its controls
        // before being added.
        credentialsItem.getRadioButton().setOnClickListener(new RadioOptionClickListener(this, identity, credentials));
    }

    public void setTitle(String text, boolean showLeftPadding) {
        title.setText(text);
        // One flag drives both the title and the left padding, so hiding the padding also hides
        // the title even after its text is set.
        title.setVisibility(showLeftPadding ? View.VISIBLE : View.GONE);
        leftPadding.setVisibility(showLeftPadding ? View.VISIBLE : View.GONE);
    }

    public void setRadioButtonClickListener(OptionSelectListener listener) {
        radioButtonClickListener = listener;
    }
}
