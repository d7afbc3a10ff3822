/*
 * Switches fragments in one container according to URLs. Pages are registered by URL prefix, and
 * some full URLs are also indexed; a page's index is reported to NavigationListener objects as the
 * selected tab. navigate resolves a URL to an index or a page and calls showPage, which swaps
 * fragments in a transaction, updates the back history, records the page URL and passes it to the
 * fragment's onQueryChanged. goBack pops the newest history entry and navigates to it without
 * pushing. URLs with the portal prefix change no page and select a network provider instead.
 */
package com.galvilio.wam.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageNavigator
{
    private static final String TAG = PageNavigator.class.getName();

    /**
     * Set to null by clearActivity; showPage returns early while it is null.
     */
    protected FragmentActivity activity;

    /**
     * Id of the view that hosts the page fragments.
     */
    private final int containerId;

    /**
     * One entry per URL prefix; the key doubles as the fragment tag.
     */
    protected final Map<String, PageEntry> pages = new HashMap<String, PageEntry>();
    /**
     * Indexed URLs in registration order; a URL's position is the index passed to onPageSelected.
     */
    private final List<String> urls = new ArrayList<String>();
    /**
     * Back stack of URLs, newest last.
     */
    private final ArrayList<String> history = new ArrayList<String>();

    private final ArrayList<NavigationListener> listeners = new ArrayList<NavigationListener>();
    /**
     * Links followed inside a web page, newest last. A page popup opens the newest one.
     */
    private final List<String> pendingUrls = new ArrayList<String>();

    private PageEntry currentPage;
    /**
     * Navigating to a URL with the start URL's prefix, or to the start screen prefix, empties the
     * history.
     */
    private String startUrl;

    public PageNavigator (FragmentActivity act, int contentId)
    {
        activity = act;
        containerId = contentId;
    }

    /**
     * Navigates to another page
     * The current page is added to the history
     * @param url The destination
     */
    public void navigateTo (String url)
    {
        navigate (url, true);
    }

    /**
     * Navigates to another page
     * @param url The destination
     * @param pushHistory if false, does not append current page to history stack
     */
    public void navigate (String url, boolean pushHistory)
    {
        String prefix = AppUtils.getUrlPrefix (url);
        if("prav://portal".equals (prefix))
        {
            // The "url" query parameter goes to the network state, and the method returns without
            // touching pages, history or listeners.
            String dest = AppUtils.getQueryParameter ("url", url);
            ServiceContext.getInstance ().getNetworkState ().selectProvider (dest);
            return;
        }

        // For an indexed URL, listeners get its index first. A URL beginning with startUrl is
        // never pushed to the history.
        Integer index = indexOf (url);
        if(index != null)
        {
            notifyPageSelected (index);
            if(startUrl != null && url.startsWith (startUrl))
                showPage (url, false);
            else
                showPage (url, pushHistory);
        }
        else
        {
            // For an unindexed URL with a known prefix, the page is shown first. A page tagged
            // "http" then takes the tab of the newest indexed entry found by walking back through
            // the unbroken run of http entries at the top of the history. Example: history [A, H1,
            // H2], where only H1 and H2 have the http prefix, checks H2, then H1, and stops at A.
            // With no match, listeners get onPageCleared. An unknown prefix is only logged.
            if(pages.keySet ().contains (prefix))
            {
                showPage (url, pushHistory);
                boolean match = false;
                if("http".equals (currentPage.tag))
                {
                    for(int i = history.size () - 1; i >= 0; i--)
                    {
                        String old = history.get (i);
                        if("http".equals (AppUtils.getUrlPrefix (old)))
                        {
                            // determine if the page is remembered from a previous navigation
                            index = indexOf (old);
                            if(index != null)
                            {
                                notifyPageSelected (index);
                                match = true;
                                break;
                            }
                        }
                        else
                            break;
                    }
                }
                if(!match)
                    notifyPageSelected (null);
            }
            else
                Logger.error (TAG, "ERROR: No fragment to match URL: " + url);
        }
    }

    /**
     * onLayoutReady is called first, and the detach is committed only if the fragment is not
     * already detached. The entry's reference is cleared in every case, so the next showPage
     * instantiates a fresh fragment.
     */
    public void removeFragment (PageEntry page)
    {
        if(page.fragment != null)
        {
            page.fragment.onLayoutReady ();

            if(!page.fragment.isDetached ())
            {
                FragmentTransaction transaction = activity.getSupportFragmentManager ()
                                                     .beginTransaction ();
                transaction.detach (page.fragment);
                transaction.commit ();
            }
        }
        page.fragment = null;
    }

    protected void showPage (String url, boolean pushHistory)
    {
        // Without an activity nothing happens, not even a history change.
        if(activity == null)
            return;
        String prefix = AppUtils.getUrlPrefix (url);
        PageEntry page = pages.get (prefix);

        // While the store is offline, the hotspots prefix is redirected to the list page. The
        // prefix changes too, so the start-page check and the fragment lookup below use the list
        // tag.
        if("prav://hotspots".equals (prefix))
        {
            if(!ServiceHub.store.isOnline ())
            {
                page = pages.get ("prav://hotspots/list");
                prefix = "prav://hotspots/list";
            }
        }

        // Fragments change only when the page differs. The old fragment is detached; the new one
        // is attached, or, on first use, created with instance retention and added under its tag.
        if(currentPage == null || currentPage != page)
        {
            FragmentTransaction transaction = activity.getSupportFragmentManager ()
                                                 .beginTransaction ();
            if(currentPage != null && currentPage.fragment != null)
                transaction.detach (currentPage.fragment);
            if(page != null)
            {
                if(page.fragment == null)
                {
                    page.fragment = (OrientationFragment) Fragment.instantiate (activity,
                                                                                  page.fragmentClass.getName (), null);
                    page.fragment.setRetainInstance (true);
                    transaction.add (containerId, page.fragment, page.tag);
                }
                else
                {
                    transaction.attach (page.fragment);
                }
            }
            transaction.commit ();
            // Executing the transaction at once makes the new fragment findable by tag at the end
            // of this method.
            activity.getSupportFragmentManager ()
                            .executePendingTransactions ();
        }

        if((startUrl != null && AppUtils.getUrlPrefix (startUrl)
                .equals (prefix)) || "prav://startScreen".equals (prefix))
        {
            // Start/Home page; clear the history
            clearHistory ();
        }
        else if(pushHistory && currentPage != null
                && indexOf (url) != null && startUrl != null && (history.isEmpty ()
                                                                                               || !startUrl.equals (
                                                                                                       history.get (
                                                                                                               history.size () - 1))))
        {
            // A push to an indexed URL resets the history to just startUrl unless startUrl is
            // already the newest entry. Example: with startUrl S, history [S, A, B] becomes [S],
            // while history [A, S] is left as it is.
            clearHistory ();
            history.add (startUrl);
        }
        else if(pushHistory && currentPage != null && indexOf (url) == null)
        {
            // Any other pushed navigation, to an unindexed URL, records the URL of the page being
            // left, even when the destination uses the same page.
            history.add (currentPage.url);
        }

        if(currentPage != null && currentPage.fragment != null && (page == null || !currentPage.tag.equals (page.tag)))
        {
            // destroy any fragment that isn't active and will stay that way
            removeFragment (currentPage);
        }
        // For an unregistered prefix the page is null, so currentPage becomes null.
        currentPage = page;

        if(currentPage != null)
            currentPage.url = url;

        notifyPageShown ();
        // The lookup uses the prefix, which equals the page tag, so the fragment just shown
        // receives the full URL.
        OrientationFragment frag = (OrientationFragment) activity.getSupportFragmentManager ().findFragmentByTag (prefix);
        if(frag != null)
        {
            frag.onQueryChanged (url);
        }
    }

    public void setHistory (List<String> trail)
    {
        // Replaces the history with the trail's entries, in order.
        clearHistory ();
        for(String oldUrl : trail)
        {
            history.add (oldUrl);
        }
    }

    public boolean goBack ()
    {
        // Returns false on an empty history so the caller can handle back itself. The popped URL
        // is navigated to without pushing, and a start-page URL empties the rest of the history.
        if(!history.isEmpty ())
        {
            String top = history.remove (history.size () - 1);
            navigate (top, false);
            return true;
        }
        return false;
    }

    /**
     * Returns the index of the fragment for a given URL
     * URL must contain only the prefix or else a complete match
     * @param url The screen to search for
     * @return The index of the URL in the history/page array, or null if not found
     */
    public Integer indexOf (String url)
    {
        // An exact match wins; otherwise the URL's scheme and host must match exactly one indexed
        // URL.
        if(urls.contains (url))
            return urls.indexOf (url);
        else
            return findIndexByKey (AppUtils.getSchemeAndHost (url));
    }

    /**
     * Returns an index to a fragment matching the query prefix.
     * Returns null if the query matches multiple fragments indexed by in the same scheme+host
     * @param urlKey The query to search for
     * @return The index of a matching fragment or null if not a unique match
     */
    private Integer findIndexByKey (String urlKey)
    {
        Integer index = null;
        for(String url : urls)
        {
            if(!AppUtils.getSchemeAndHost (url)
                           .equals (urlKey))
                continue;

            // A second match makes the key ambiguous, so null is returned.
            if(index != null)
                return null;

            index = urls.indexOf (url);
        }
        return index;
    }

    public ArrayList<String> getHistory ()
    {
        // Returns the live list, so changes made by callers alter the back stack.
        return history;
    }

    public String getCurrentUrl ()
    {
        return (currentPage != null) ? currentPage.url : null;
    }

    public String getStartUrl ()
    {
        return startUrl;
    }

    public void clearActivity ()
    {
        activity = null;
    }

    public void setCurrentUrl (String url)
    {
        if(currentPage != null)
            currentPage.url = url;
    }

    public void addIndexedPage (Class<?> fragmentClass, String key)
    {
        // The whole key is indexed while the page is stored under its prefix. Registering the same
        // key again appends a second index entry.
        addPage (fragmentClass, AppUtils.getUrlPrefix (key));
        urls.add (key);
    }

    public void addPage (Class<?> fragmentClass, String tag)
    {
        // A tag that is already present is ignored, so the first fragment class is kept.
        if(!pages.keySet ().contains (tag))
        {
            PageEntry entry = new PageEntry (tag, fragmentClass);
            if(activity != null)
            {
                try
                {
                    // A fragment already in the manager under this tag is adopted and detached, so
                    // showPage later attaches it instead of adding a second one.
                    entry.fragment = (OrientationFragment) activity
                                                                            .getSupportFragmentManager ()
                                                                            .findFragmentByTag (tag);
                }
                catch(NullPointerException e)
                {
                    // The exception is logged and ignored. The finally block then sees a null
                    // fragment and detaches nothing.
                    Logger.warn (TAG,"Got NullPointerException from findFragmentByTag().  This is an android issue, ignoring... \n" + AppUtils.stackTraceToString(e.getStackTrace()));
                }
                finally
                {
                    if(entry.fragment != null && !entry.fragment.isDetached ())
                    {
                        FragmentTransaction transaction = activity.getSupportFragmentManager ()
                                                             .beginTransaction ();
                        transaction.detach (entry.fragment);
                        transaction.commit ();
                    }
                }
            }
            pages.put (tag, entry);
        }
    }

    public void setStartUrl (String url)
    {
        startUrl = url;
    }

    public void clear ()
    {
        // History, the current page, listeners and pending URLs are left unchanged.
        urls.clear ();
        pages.clear ();
        startUrl = null;
    }

    public void clearHistory ()
    {
        history.clear ();
    }

    public void addPendingUrl (String url)
    {
        pendingUrls.add (url);
    }

    public List<String> getPendingUrls ()
    {
        return pendingUrls;
    }

    public String getNextUrl ()
    {
        // Throws IndexOutOfBoundsException when no URL is pending.
        return pendingUrls.get (pendingUrls.size () - 1);
    }

    public void clearPending ()
    {
        pendingUrls.clear ();
    }

    public void addListener (NavigationListener listener)
    {
        // Null and duplicate listeners are ignored.
        if(listener != null && !listeners.contains (listener))
            listeners.add (listener);
    }

    public void removeListener (NavigationListener listener)
    {
        if(listener != null && listeners.contains (listener))
            listeners.remove (listener);
    }

    private void notifyPageSelected (Integer pageIndex)
    {
        // A null index means no tab matches, which is reported as onPageCleared.
        if(pageIndex == null)
        {
            for(int i = 0; i < listeners.size (); i++)
                listeners.get (i)
                                .onPageCleared ();
        }
        else
        {
            for(int i = 0; i < listeners.size (); i++)
                listeners.get (i)
                                .onPageSelected (pageIndex);
        }
    }

    private void notifyPageShown ()
    {
        for(int i = 0; i < listeners.size (); i++)
            listeners.get (i)
                            .onPageChanged ();
    }

    public void pauseCurrent ()
    {
        // Uses the entry's stored fragment rather than a lookup by tag.
        if(currentPage != null && currentPage.fragment != null)
            currentPage.fragment.updateOrientation ();
    }

    public void startCurrent ()
    {
        // Looks up the current page's fragment by tag and calls its onHide.
        if(currentPage != null && currentPage.tag != null)
        {
            OrientationFragment of = (OrientationFragment) activity
                                                                             .getSupportFragmentManager ()
                                                                             .findFragmentByTag (currentPage.tag);
            if(of != null)
                of.onHide ();
        }
    }

    public void stopCurrent ()
    {
        // Does the same lookup and calls onShow.
        if(currentPage != null && currentPage.tag != null)
        {
            OrientationFragment of = (OrientationFragment) activity
                                                                             .getSupportFragmentManager ()
                                                                             .findFragmentByTag (currentPage.tag);
            if(of != null)
                of.onShow ();
        }
    }
}
