package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

/**
 * Settings screen item with link text, a link image and link action, and a radio button
 */
public class CredentialsItemLink extends SettingsItem {

  private ImageButton linkButton;
  private RadioButton radioButton;

  public CredentialsItemLink(Context context) {
    this(context, null);
  }

  /**
   * Settings screen item with link text, a link image and link action, and a radio button
   */
  public CredentialsItemLink(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Finds the radio button and link button controls in our inflate layout
   */
  @Override
  protected void inflateControls() {
    radioButton = (RadioButton) findViewById(IdResources.settings_item_radio_button);
    linkButton = (ImageButton) findViewById(IdResources.settings_item_link);

    primaryText.setTextColor(ContextCompat.getColorStateList(getContext(), DrawableResources.link_color_selector));
    // Made clickable so the text can take the listener set in setLinkOnClickListener.
    primaryText.setClickable(true);
  }

  /**
   * Get the layout ID for our inflate layout
   *
   * @return The layout ID for the inflate layout
   */
  @Override
  protected int getControlLayout() {
    return LayoutResources.settings_item_link_layout;
  }

  /**
   * Get the radio button control, so it can be added to radio groups
   *
   * @return The control radio button
   */
  public RadioButton getRadioButton() {
    return radioButton;
  }

  /**
   * Sets the link image and text onClickListener
   *
   * @param listener Click listener for onclick events
   */
  public void setLinkOnClickListener(OnClickListener listener) {
    // The same listener goes on the whole row, the link image and the text, replacing any each
    // had, so a tap on any of them runs it.
    setOnClickListener(listener);
    linkButton.setOnClickListener(listener);
    primaryText.setOnClickListener(listener);
  }
}
