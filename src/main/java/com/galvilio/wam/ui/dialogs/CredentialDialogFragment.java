package com.galvilio.wam.ui.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.resources2.StringIds;

/**
 * A dialog fragment for entering network credentials.
 */
@SuppressWarnings ("WeakerAccess")
public class CredentialDialogFragment extends DialogFragment {
  // Package-visible so SaveClickListener can return ssid and realm unchanged with the result.
  String realm;
  String ssid;
  // Package-visible so the save and show-password listeners can read and change these fields.
  EditText passwordField;
  EditText userNameField;
  private TextView descriptionView;

  private CheckBox showPasswordBox;
  private Button saveButton;
  private Button cancelButton;

  private String title;
  private String description;
  private String userName;
  private String password;

  /**
   * Creates the dialog with the given values stored as its arguments.
   *
   * @param ssid
   *     The String extra that contains the ssid.
   * @param realm
   *     The String extra that contains the realm.
   * @param userName
   *     The userName of the credentials.
   * @param password
   *     The password of the credentials.
   */
  public static CredentialDialogFragment newInstance (String ssid, String realm, String venueName,
                                                      String nwkDescription, String userName, String password) {
    CredentialDialogFragment fragment = new CredentialDialogFragment();

    Bundle args = new Bundle();
    // These keys must match the ones read back in onCreate(Bundle); title and description carry the venue
    // name and network description.
    args.putString("ssid", ssid);
    args.putString("realm", realm);
    args.putString("title", venueName);
    args.putString("description", nwkDescription);
    args.putString("username", userName);
    args.putString("password", password);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Set the title of the dialog
    getDialog().setTitle(String.format((getResources().getString(StringIds.credential_label_title)), title));

    View view = inflater.inflate(LayoutResources.credential_dialog_view, container, false);

    // Set the description if possible
    if (description != null && !description.isEmpty()) {
      // Without a description the view keeps its layout visibility and descriptionView stays null.
      descriptionView = (TextView) view.findViewById(IdResources.credential_description);
      descriptionView.setVisibility(View.VISIBLE);
      descriptionView.setText(description);
    }

    //set the userName and password text fields
    userNameField = (EditText) view.findViewById(IdResources.credential_user_name);
    // Prefills both fields, so saving without edits returns the stored credentials.
    userNameField.setText(userName);
    passwordField = (EditText) view.findViewById(IdResources.credential_password);
    passwordField.setText(password);

    // The check box toggles whether the password is shown
    showPasswordBox = (CheckBox) view.findViewById(IdResources.credential_show_password);
    // The listener changes passwordField's input type, so that field is assigned before the
    // listener is attached.
    showPasswordBox.setOnCheckedChangeListener(new ShowPasswordListener(this));

    saveButton = (Button) view.findViewById(IdResources.credential_save);
    cancelButton = (Button) view.findViewById(IdResources.credential_cancel);

    //set the on click listeners for each button
    saveButton.setOnClickListener(new SaveClickListener(this));
    cancelButton.setOnClickListener(new CancelClickListener(this));

    return view;
  }

  @Override
  public void onCreate (Bundle savedState) {
    // A missing key leaves the matching field null; only description is null-checked when the view
    // is built.
    super.onCreate(savedState);

    //get all the arguments from the bundle
    ssid = getArguments().getString("ssid");
    realm = getArguments().getString("realm");
    title = getArguments().getString("title");
    description = getArguments().getString("description");
    userName = getArguments().getString("username");
    password = getArguments().getString("password");
  }
}
