/*
 * An AsyncTask that geocodes one address query in the background behind a progress dialog.
 * onPreExecute hides the owner's UI and shows the dialog. doInBackground turns the parameters into
 * a String array for doSearch, which publishes the query as progress and geocodes it. The result
 * goes to onSearchResult and a cancellation goes to onSearchCancelled; both dismiss the dialog and
 * call the owner's onShow.
 */
package com.galvilio.wam.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Arrays;

import com.galvilio.policy.GeoLocation;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources.StringResources;

public class SearchTask extends AsyncTask
{
    final MapSearchFragment owner;
    private ProgressDialog progressDialog;

    protected SearchTask (MapSearchFragment frag)
    {
        owner = frag;
    }

    private void dismissProgress ()
    {
        owner.onShow ();
        // progressDialog is set in onPreExecute, which runs before either dismissal path.
        if(progressDialog.isShowing ())
            progressDialog.dismiss ();
    }

    protected GeoLocation doSearch (String... queries)
    {
        // Any query count other than exactly one returns null without publishing progress, which
        // leads to the failure toast.
        if(queries.length != 1)
            return null;

        publishProgress (new String[] {queries[0]});
        return AppUtils.geocodeAddress (owner.getActivity (), queries[0]);
    }

    protected void onSearchResult (GeoLocation result)
    {
        // Nothing is dismissed or shown when owner.getActivity() is null or finishing.
        if(owner.getActivity () == null || owner.getActivity ()
                .isFinishing ())
            return;

        dismissProgress ();
        if(result == null)
        {
            Toast.makeText (owner.getActivity (), StringResources.hotspots_toast_searchFailed,
                            Toast.LENGTH_SHORT)
                  .show ();
        }
    }

    protected void onSearchCancelled (GeoLocation result)
    {
        dismissProgress ();
    }

    @Override
    protected Object doInBackground (Object[] params)
    {
        // copyOf into a String array throws ArrayStoreException if any parameter is not a String.
        return doSearch (Arrays.copyOf (params, params.length, String[].class));
    }

    @Override
    protected void onCancelled (Object result)
    {
        onSearchCancelled ((GeoLocation) result);
    }

    @Override
    protected void onPostExecute (Object result)
    {
        onSearchResult ((GeoLocation) result);
    }

    protected void updateProgress (String... progress)
    {
        // An empty progress array leaves the message unchanged.
        if(progress.length > 0)
            progressDialog.setMessage ("Searching for " + progress[0] + "...");
    }

    @Override
    protected void onPreExecute ()
    {
        owner.onHide ();
        // The dialog is created only when none exists; the cancel listener is attached after show.
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog (owner.getActivity ());
            progressDialog.show ();
            progressDialog.setOnCancelListener (new SearchCancelListener (this));
            progressDialog.setIndeterminate (true);
        }
    }

    @Override
    protected void onProgressUpdate (Object[] progress)
    {
        // publishProgress is given a String array, so the array arriving here is that String array
        // and the cast holds.
        updateProgress ((String[]) progress);
    }
}
