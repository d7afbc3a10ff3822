/*
 * Lets the D-pad center key toggle the highlighted check row of a list dialog and reports the new
 * state to the change listener. It finds the row's view from the selected adapter position and
 * takes the row's first child as the checkbox.
 */
package com.galvilio.wam.ui.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.galvilio.wam.ui.widgets.CheckChangeListener;

/**
 * A key listener that toggles the selected list item when the user presses the D-pad center key.
 *
 */
final class ListKeyListener implements DialogInterface.OnKeyListener {
  final AlertDialog dialog;
  final CheckChangeListener adapter;

  ListKeyListener (AlertDialog dialog, CheckChangeListener adapter) {
    this.dialog = dialog;
    this.adapter = adapter;
  }

  @Override
  public boolean onKey (DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_CENTER) {
      // While focus is on the positive button, the key falls through so the button handles it.
      if (!dialog.getButton(AlertDialog.BUTTON_POSITIVE).isFocused()) {
        int selectedIndex = ((AlertDialog) dialogInterface).getListView().getSelectedItemPosition();

        if (selectedIndex != AdapterView.INVALID_POSITION) {
          // Child views exist only for visible rows. The adapter position minus the first visible
          // position gives the child index; for example, selected 7 with first visible 5 gives
          // child 2.
          CheckedTextView checkbox = (CheckedTextView) ((LinearLayout) ((AlertDialog) dialogInterface).getListView()
                                                                                                        .getChildAt(
                                                                                                          selectedIndex - ((AlertDialog) dialogInterface).getListView().getFirstVisiblePosition()))
            .getChildAt(0);

          if (checkbox.isEnabled()) {
            checkbox.setChecked(!checkbox.isChecked());
            adapter.onCheckedChanged(selectedIndex, checkbox.isChecked());
          }

          // The key is consumed even when the checkbox is disabled, so the dialog does no default
          // handling.
          return true;
        }
      }
    }

    return false;
  }
}
