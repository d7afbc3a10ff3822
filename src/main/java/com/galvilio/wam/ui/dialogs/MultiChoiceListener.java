/*
 * Keeps a filter dialog's "all" row at position 0 in step with the network rows and writes each
 * row's state into the filter map. List row i maps to networks.valueAt(i - 1). The callback, if
 * any, is told after every click.
 */
package com.galvilio.wam.ui.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.galvilio.policy.OfferCategory;
import com.galvilio.util.JsonBoolean;
import com.galvilio.wam.ui.widgets.SearchCallback;

import java.util.Map;

/**
 * A click listener for multi choice items events.
 *
 */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
  final Map filterMap;
  final SparseArray networks;
  final SearchCallback callback;

  MultiChoiceListener (Map filterMap, SparseArray networks, SearchCallback callback) {
    this.filterMap = filterMap;
    this.networks = networks;
    this.callback = callback;
  }

  @Override
  public void onClick (DialogInterface dialog, int which, boolean isChecked) {
    // Toggling row 0 applies the same state to every network row and its map entry.
    if (which == 0) {

      for (int i = 1; i < ((AlertDialog) dialog).getListView().getCount(); i++) {
        ((AlertDialog) dialog).getListView().setItemChecked(i, isChecked);
        //noinspection unchecked
        filterMap.put(((OfferCategory) networks.valueAt(i - 1)).category, new JsonBoolean(isChecked));
      }
    }
    else {
      //noinspection unchecked
      filterMap.put(((OfferCategory) networks.valueAt(which - 1)).category, new JsonBoolean(isChecked));
    }

    // A check sets row 0 only once every network row is checked. An uncheck always clears row 0,
    // so unchecking a single network also clears "all".
    if (isChecked) {
      boolean all = true;

      for (int i = 1; i < ((AlertDialog) dialog).getListView().getCount(); i++) {
        if (!((AlertDialog) dialog).getListView().isItemChecked(i)) {
          all = false;
        }
      }

      if (all) {
        ((AlertDialog) dialog).getListView().setItemChecked(0, true);
      }
    }
    else {
      ((AlertDialog) dialog).getListView().setItemChecked(0, false);
    }

    if (callback != null) {
      callback.onFilterChanged();
    }
  }
}
