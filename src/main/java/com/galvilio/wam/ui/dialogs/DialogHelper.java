package com.galvilio.wam.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvilio.policy.OfferCategory;
import com.galvilio.policy.Venue;
import com.galvilio.service.ServiceContext;
import com.galvilio.util.JsonBoolean;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;
import com.galvilio.wam.resources.StringResources;
import com.galvilio.wam.ui.LoadingListener;
import com.galvilio.wam.ui.widgets.CheckChangeListener;
import com.galvilio.wam.ui.widgets.CheckListHolder;
import com.galvilio.wam.ui.widgets.NetworkOption;
import com.galvilio.wam.ui.widgets.SearchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers that build and show alert dialogs; each call creates a new dialog.
 */
public class DialogHelper {
  /**
   * Shows a reset dialog.
   */
  public static void showResetDialog (Context context, DialogInterface.OnClickListener onClickListener) {
    // Reset has no message; the caller's listener handles yes, and no only dismisses.
    showConfirmDialog(context, context.getResources().getString(StringResources.settings_prompt_reset), null,
                        onClickListener, new ResetDismissListener());
  }

  /**
   * Shows a delete hotspot dialog.
   *
   * @param context
   *     The context to use for the dialog.
   */
  public static void showDeleteDialog (Context context, final Venue network, final LoadingListener listener) {
    // The venue name fills the prompt's format string; yes removes the cache entry and notifies
    // the listener, no only dismisses.
    showConfirmDialog(context,
                        String.format(context.getResources()
                                             .getString(StringResources.hotspots_prompt_delete), network.name), null,
                        new DeleteConfirmListener(network, listener), new DeleteCancelListener());
  }

  /**
   * Shows a dialog with the specified title and the specified information.
   *
   * @param context
   *     The context of the application.
   * @param title
   *     The title of the dialog.
   * @param text
   *     The actual text to display.
   */
  public static void showInfoDialog (Context context, String title, String text) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent because the view is attached to the dialog afterwards.
    View layout = inflater.inflate(LayoutResources.info_text, null);

    TextView infoText = (TextView) layout.findViewById(IdResources.info_text);
    infoText.setText(text);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    AlertDialog dialog = builder.create();

    // No buttons are added, so the dialog closes only by touching outside or the back key.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setTitle(title);
    dialog.setView(layout);
    dialog.show();
  }

  /**
   * Shows a confirm dialog.
   *
   * @param positiveClick
   *     Listener for clicking the yes button.
   * @param negativeClick
   *     Listener for clicking the no button.
   */
  public static void showConfirmDialog (Context context, String title, String message,
                                          DialogInterface.OnClickListener positiveClick,
                                          DialogInterface.OnClickListener negativeClick) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    // A null title or message is simply left out of the dialog.
    if (title != null) {
      builder.setTitle(title);
    }

    if (message != null) {
      builder.setMessage(message);
    }

    builder
      .setPositiveButton(context.getResources().getString(StringResources.dialog_button_yes),
                           positiveClick)
      .setNegativeButton(context.getResources().getString(StringResources.dialog_button_no),
                           negativeClick);

    AlertDialog dialog = builder.create();

    dialog.show();
  }

  /**
   * Shows a dialog with the given list of item to let the user check the ones
   * they want.
   *
   * @param context
   *     The context to use.
   * @param items
   *     The items in the array list.
   * @param titleId
   *     The String resource id of the title.
   * @param callback
   *     The callback to execute when a selection changes.
   */
  public static void showListDialog (Context context,
                                       List<NetworkOption> items,
                                       int titleId,
                                       CheckChangeListener callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(titleId);
    // No item click listener is given; changes reach the callback through the adapter and the key
    // listener.
    builder.setAdapter(new CheckListHolder(context, items, callback), null);
    builder.setPositiveButton(StringResources.dialog_button_done, new DoneClickListener());

    AlertDialog dialog = builder.create();
    // The key listener lets the D-pad center key toggle the selected row and reports it to the
    // same callback.
    dialog.setOnKeyListener(new ListKeyListener(dialog, callback));
    dialog.show();
  }

  /**
   * Shows the dialog for filtering the search result.
   *
   * @param context
   *     The context whose string resources are to be used.
   * @param filtersMap
   *     The {@link java.util.Map} that contains the filters.
   * @param searchCallback
   *     The callback listener for updating the UI when a change in the selection occurs.
   */
  public static void showFilterDialog (Context context, final Map<String, JsonBoolean> filtersMap,
                                         SearchCallback searchCallback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(StringResources.hotspots_prompt_filter);

    //show multiple choices to allow user to select multiple filters
    //get all the networks/partners and sort them by their order
    SparseArray<OfferCategory> networks = new SparseArray<>();

    // Keyed by order so SparseArray iteration follows it; two categories with the same order keep
    // only the last one.
    for (OfferCategory nwk : ServiceContext.getInstance().getNetworkState().getModelSelector()) {
      networks.put(nwk.order, nwk);

      // Unknown categories are added to the caller's map as unchecked, so the lookups after show
      // never miss a key.
      if (!filtersMap.containsKey(nwk.category)) {
        filtersMap.put(nwk.category, new JsonBoolean(false));
      }
    }

    // get a list of provider names
    // add the all option
    List<String> names = new ArrayList<>();
    // Row 0 is the all option; network i appears at row i + 1.
    names.add(context.getResources().getString(StringResources.dialog_label_all));

    for (int i = 0; i < networks.size(); i++) {
      names.add(networks.valueAt(i).displayName.getForCurrentLocale());
    }

    //set the multi choice items based on the partner names
    builder.setMultiChoiceItems(names.toArray(new String[0]), null,
                                  new MultiChoiceListener(filtersMap, networks, searchCallback));

    builder.setPositiveButton(StringResources.dialog_button_done, new FilterDoneListener());

    AlertDialog dialog = builder.create();
    // Initial checks come from filtersMap rather than the builder, since null was passed as the
    // checked array; they are applied to the shown dialog.
    dialog.show();

    // set some initial value for the all option
    boolean all = true;

    for (int i = 0; i < networks.size(); i++) {
      if (!filtersMap.get(networks.valueAt(i).category).getValue()) {
        all = false;
      }

      // Item 0 is the "all" option, so the networks start at item 1
      dialog.getListView().setItemChecked(i + 1, filtersMap.get(networks.valueAt(i).category).getValue());
    }

    dialog.getListView().setItemChecked(0, all);
  }

  /**
   * Shows a dialog for letting the user change the partner of a partner-managed network.
   *
   * @param context
   *     The context to use.
   * @param network
   *     The partner-managed network.
   * @param listener
   *     The callback listener for updating the UI after a partner change occurs.
   */
  public static void showSingleChoiceDialog (Context context, Venue network, LoadingListener listener) {
    SparseArray<OfferCategory> networks = new SparseArray<>();

    Set<String> allPartners = ServiceContext.getInstance().getNetworkState().getProviderKeys();

    // Keep only the user settable partners that are present in the network map
    for (OfferCategory nwk : ServiceContext.getInstance().getNetworkState().getModelSelector()) {
      if (nwk.isUserSettable && allPartners.contains(nwk.category)) {
        networks.put(nwk.order, nwk);
      }
    }

    String[] partnerNames;
    List<String> items = new ArrayList<>();
    // If the network's partner is not among the offered categories, the first row is preselected.
    int selected = 0;

    // Row i matches networks.valueAt(i), the index SingleChoiceListener uses to map the choice
    // back.
    for (int i = 0; i < networks.size(); i++) {
      items.add(networks.valueAt(i).displayName.getForCurrentLocale());

      if (networks.valueAt(i).category.equals(network.partner)) {
        selected = i;
      }
    }

    partnerNames = items.toArray(new String[0]);

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(network.name);
    builder.setSingleChoiceItems(partnerNames, selected, new SingleChoiceListener(network, networks, listener));
    // No buttons are added; picking a row applies the change and closes the dialog.
    builder.create().show();
  }
}
