/*
 * Opens the credential dialog for one known network when its view is clicked. Any dialog already
 * shown under the "credential" tag is removed in the same transaction that shows the new one, so
 * this path shows at most one. The realm comes from the NetworkDisplay target when present, and
 * the stored username and password for that realm prefill the dialog. The CredentialsFragment
 * becomes the target fragment with the credential's hashCode as request code, so results return to
 * it with that code.
 */
package com.galvilio.wam.ui.fragments;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galvilio.policy.KnownNetwork;
import com.galvilio.policy.NetworkDisplay;
import com.galvilio.wam.ui.dialogs.CredentialDialogFragment;

class CredentialDialogClickListener implements View.OnClickListener {
    final CredentialsFragment owner;
    final NetworkDisplay target;
    final KnownNetwork credential;
    final String title;
    final String message;
    final String tag;

    CredentialDialogClickListener(
            CredentialsFragment parent,
            NetworkDisplay item,
            KnownNetwork info,
            String ttl,
            String msg,
            String tg
    ) {
        owner = parent;
        target = item;
        credential = info;
        title = ttl;
        message = msg;
        tag = tg;
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = owner.getActivity();
        // Does nothing when getActivity() is null.
        if (activity != null) {
            final FragmentTransaction fragTransaction = activity.getSupportFragmentManager().beginTransaction();
            final Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("credential");

            if (prev != null) {
                fragTransaction.remove(prev);
            }

            String existingUser = null;
            String existingPass = null;

            // realm stays null when target is null, and getUsername and getPassword are then
            // called with null.
            String realm = null;

            if (target != null) {
                realm = target.realm;
            }

            existingUser = credential.getUsername(realm);
            existingPass = credential.getPassword(realm);

            final DialogFragment credentialDialog = CredentialDialogFragment.newInstance(
                    title,
                    realm,
                    message,
                    tag,
                    existingUser,
                    existingPass
            );
            credentialDialog.setTargetFragment(owner, credential.hashCode());
            credentialDialog.show(fragTransaction, "credential");
        }
    }
}
