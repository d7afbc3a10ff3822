package com.galvilio.wam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.galvilio.policy.GeoLocation;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.ui.AceUI;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lots of useful static methods to reduce the number of duplicate routines throughout the application
 */
public class AppUtils {
    private static final String className = AppUtils.class.getName();

    private static final DisplayMetrics displayMetrics = new DisplayMetrics();

    private static final DecimalFormat singleDecimalFormat = new DecimalFormat("#.#");

    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("#.##");

    /**
     * Returns the aspect ratio (width to height) of a specific activity's window
     *
     * @param activity the activity that we want to analyze the window aspect ratio from
     *
     * @return the aspect ratio of the window, returns 0 if the device reports having 0 pixels in height
     */
    public static double getScreenAspectRatio(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double x = metrics.heightPixels;
        double y = metrics.widthPixels;

        // x holds the height and y the width, so this is width over height: 1080 wide by 1920 high
        // gives 0.5625.
        return x != 0 ? y / x : 0;
    }

    /**
     * Resolves a theme attribute from a context.
     *
     * @param ctx         the context to use
     * @param themeAttrId theme attribute to use
     *
     * @return the theme attribute
     */
    public static int resolveThemeAttribute(Context ctx, int themeAttrId) {
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, an attribute that points at another resource is followed to its
        // final value.
        ctx.getTheme().resolveAttribute(themeAttrId, outValue, true);
        return outValue.data;
    }

    /**
     * Makes the file composing strings from the interface name, then a new long integer is
     * parsed from the values read from the file
     *
     * @param interfaceName the name of the interface to check
     *
     * @return the rx bytes number read
     */
    public static long getRxBytes(String interfaceName) {
        // For "wlan0" this reads /sys/class/net/wlan0/statistics/rx_bytes; -1 means the counter
        // could not be read.
        return readDataUsage("/sys/class/net/" + interfaceName + "/statistics/rx_bytes");
    }

    /**
     * Loads a drawable from the application's private file space
     *
     * @param ctx      context to use
     * @param fileName the name of the file to read
     *
     * @return the drawable in the specified file.
     *
     * @throws java.io.FileNotFoundException if the file could not be found
     */
    public static Drawable loadDrawableFromFile(Context ctx, String fileName) throws FileNotFoundException {
        FileInputStream fileInputStream = ctx.openFileInput(fileName);
        BitmapDrawable d;
        try {
            d = new BitmapDrawable(BitmapFactory.decodeStream(fileInputStream));
        } finally {
            try {
                fileInputStream.close();
            } catch (IOException ignored) {
            }
        }

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // The bitmap is drawn scaled to the screen density rather than at its decoded pixel size.
        d.setTargetDensity(dm.densityDpi);

        return d;
    }

    /**
     * Downloads a drawable, scales it from the given source density to the screen density
     * and optionally caches it as a PNG in the application's private file space
     *
     * @return the drawable, or null if it could not be decoded
     */
    public static Drawable loadDrawableFromUrl(Context ctx, String urlString, int sourceDensity, String cacheDrawableAs)
            throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.connect();
        InputStream inputStream = connection.getInputStream();

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inDensity = sourceDensity;
        bmpFactoryOptions.inTargetDensity = dm.densityDpi;
        // Scaling follows inTargetDensity over inDensity: a 100 px image at source density 160
        // decodes to 200 px on a 320 dpi screen.
        bmpFactoryOptions.inScaled = true;

        BitmapDrawable bitmapDrawable;
        try {
            bitmapDrawable = new BitmapDrawable(ctx.getResources(),
                    BitmapFactory.decodeStream(inputStream, null, bmpFactoryOptions));
        } finally {
            inputStream.close();
            connection.disconnect();
        }

        // A failed decode gives a null bitmap, and then nothing is cached.
        if (null == bitmapDrawable.getBitmap()) {
            return null;
        } else {
            // A null or empty name skips caching. Write failures are swallowed, and the drawable
            // is still returned.
            if (!(null == cacheDrawableAs || cacheDrawableAs.length() <= 0)) {
                try {
                    FileOutputStream fos = ctx.openFileOutput(cacheDrawableAs, Context.MODE_PRIVATE);
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException ignored) {
                } catch (IOException ignored) {
                }
            }

            return bitmapDrawable;
        }
    }

    /**
     * Get the standard language tag for the currently selected language
     *
     * @return language tag (e.g., 'en' or 'en-US')
     */
    public static String getLanguageTag() {
        Locale l = Locale.getDefault();

        String language = l.getLanguage();
        String country = l.getCountry();

        String langTag;
        // Without a language the result is "", even when a country is set. "en" with "US" gives
        // "en-US".
        if (language.length() <= 0) {
            langTag = "";
        } else if (country.length() > 0) {
            langTag = language + "-" + country;
        } else {
            langTag = language;
        }

        return langTag;
    }

    /**
     * Retrieves a value of a query parameter from a query
     *
     * @param param      Parameter name to retrieve
     * @param queryToken Query string
     *
     * @return Value of the parameter, or null if the parameter was not found
     */
    public static String getQueryParameter(String param, String queryToken) {
        // param goes into the pattern as-is, so regex metacharacters in it are not literal. The
        // name must follow "?" or "&", and the first match wins. The value runs to the next "&" or
        // the end and is not decoded: "b" in "x?a=1&b=2" gives "2", and in "x?b=" gives "".
        Matcher matcher = Pattern.compile("[\\?\\&]" + param + "=([^&]*)").matcher(queryToken);
        matcher.find();
        String result = null;

        try {
            // group(1) throws IllegalStateException when find() matched nothing, and that case
            // returns null.
            result = matcher.group(1);
        } catch (IllegalStateException ignored) {
        }

        return result;
    }

    /**
     * Appends or replaces, if exists, a query parameter for the given url
     *
     * @param url      Url we want to modify
     * @param param    Name of the query parameter that we want to set
     * @param newValue The new value of the query param
     *
     * @return the modified url is returned
     */
    public static String setQueryParameter(String url, String param, String newValue) {
        String existingParamValue = getQueryParameter(param, url);
        String paramAndValue;

        if (null != existingParamValue) {
            paramAndValue = param + "=" + existingParamValue;
            // Replaces every occurrence of the literal "param=oldValue" text in the URL.
            url = url.replace(paramAndValue, param + "=" + newValue);
        } else {
            try {
                url = URLDecoder.decode(Uri.parse(url).buildUpon().appendQueryParameter(param, newValue).toString(),
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.error(className, "UTF-8 is unsupported, url was not updated");
            }
        }

        return url;
    }

    /**
     * Copies the elements of a stack trace into a string, one element per line.
     *
     * @param trace the stack trace array that was returned from an exception.
     *
     * @return a string that had all of the stack trace array data added to it.
     */
    public static String stackTraceToString(StackTraceElement[] trace) {
        StringBuilder tr = new StringBuilder();
        for (StackTraceElement aTrace : trace) {
            // Every element, the last included, ends with "\n"; an empty array gives "".
            tr.append(aTrace.toString()).append("\n");
        }
        return tr.toString();
    }

    public static void openMap(Context ctx, double latitude, double longitude) {
        // Coordinates use Double.toString, so 43.5 and -80.25 give daddr=43.5,-80.25.
        final String geoFormatUrl = "http://maps.google.com/maps?daddr=" + latitude + "," + longitude;
        // FLAG_ACTIVITY_NEW_TASK lets ctx be a context that is not an Activity.
        startActivityWithFlags(ctx, Intent.ACTION_VIEW, Uri.parse(geoFormatUrl), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static void startActivityWithFlags(Context ctx, String action, Uri geoUri, int newTask) {
        Intent it = new Intent(action, geoUri);
        // setFlags replaces any flags the intent already had rather than adding to them.
        it.setFlags(newTask);
        ctx.startActivity(it);
    }

    /**
     * Attempts to open the target url in the application browser
     *
     * @param ui        UI to use
     * @param targetUrl target address to open
     */
    public static final void openUrl(final AceUI ui, final String targetUrl) {
        if (targetUrl.startsWith("prav://")) {
            ui.getTabManager().navigateTo(targetUrl);
        } else {
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setData(Uri.parse(targetUrl));
            ui.startActivity(it);
        }
    }

    public static long getTxBytes(String interfaceName) {
        // Follows the same reading rules as getRxBytes, using the tx_bytes counter.
        return readDataUsage("/sys/class/net/" + interfaceName + "/statistics/tx_bytes");
    }

    /**
     * Given a string address description in valid format using country and city perhaps
     * geo-coder returns the coordinates as a location object.
     *
     * @param address the address to parse into a geo-location object
     *
     * @return the geo-location object that was found for the given string address
     */

    public static GeoLocation geocodeAddress(Context context, String address) {

        GeoLocation ret;
        Geocoder geocoder = new Geocoder(context);
        List<Address> list;
        try {
            // Asks for at most one match. No match or an IOException gives null.
            list = geocoder.getFromLocationName(address, 1);
            if (list.size() > 0) {
                Address addr = list.get(0);
                ret = new GeoLocation(addr.getLatitude(), addr.getLongitude());
            } else {
                ret = null;
            }
        } catch (IOException ignored) {
            ret = null;
        }

        return ret;
    }

    public static String replaceBaseUrl(String newBaseUrl, String url) {
        // Every occurrence of the prefix text is replaced, not only the leading one.
        return url.replace(getSchemeHostAndPath(url), newBaseUrl);
    }

    public static String getUrlPrefix(String url) {
        // Any URL beginning with "http", https included, yields just "http". Other URLs yield
        // scheme, host and path.
        if (url.startsWith("http")) {
            return "http";
        }

        return getSchemeHostAndPath(url);
    }

    public static String removeQueryParameter(String url, String param) {
        final String paramContent = getQueryParameter(param, url);
        String paramAndValue = "";
        if (paramContent != null) {
            // Removing "param=value&" first keeps the following parameter well formed; otherwise
            // the trailing "param=value" goes. If param is absent, nothing is removed.
            if (url.contains(param + "=" + paramContent + "&")) {
                paramAndValue = param + "=" + paramContent + "&";
            } else {
                if (url.contains(param + "=" + paramContent)) {
                    paramAndValue = param + "=" + paramContent;
                }
            }
        }
        url = url.replace(paramAndValue, "");
        // url must be non-empty here, or charAt throws. One trailing "?" or "&" is dropped:
        // removing b from "h?a=1&b=2" gives "h?a=1", and removing a gives "h?b=2".
        if ('?' == url.charAt(url.length() - 1) ||
                '&' == url.charAt(url.length() - 1)) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Attempt to launch a phone call with the following number
     *
     * @param ctx         the context in which the call is being launched in
     * @param phoneNumber the number to call
     */
    public static void dialNumber(Context ctx, String phoneNumber) {
        final String dialFormatUrl = "tel:" + phoneNumber;
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        startActivityWithFlags(ctx, Intent.ACTION_DIAL, Uri.parse(dialFormatUrl), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static String getSchemeAndHost(String url) {
        Uri uri = Uri.parse(url);
        try {
            url = URLDecoder.decode(uri.getScheme() + "://" + uri.getHost(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(className, "UTF-8 is unsupported");
        }
        return url;
    }

    public static String getSchemeHostAndPath(String url) {
        Uri uri = Uri.parse(url);
        try {
            url = URLDecoder.decode(getSchemeAndHost(url) + uri.getPath(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.error(className, "UTF-8 is unsupported");
        }
        return url;
    }

    /**
     * Attempts to read number from a file
     *
     * @param filePath Path of the file to be read
     *
     * @return The read long value (0 if it is negative), or -1 if the read was unsuccessful.
     */
    private static long readDataUsage(String filePath) {
        BufferedReader rdr = null;
        try {
            final InputStreamReader isRdr = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
            // 12 is only the buffer size; readLine still returns longer lines whole.
            rdr = new BufferedReader(isRdr, 12);

            final String input = rdr.readLine();
            // An empty file makes readLine return null, which parseLong rejects, so the result is
            // -1.
            final long res = Long.parseLong(input);

            // Negative values are reported as 0, which keeps -1 for read failures only.
            return (res >= 0) ? res : 0;
        } catch (FileNotFoundException exc) {
            Logger.error(className, "ERROR: Could not locate data usage file at: " + filePath);
        } catch (IOException exc) {
            Logger.error(className, "ERROR: Could not read data usage at: " + filePath);
        } catch (NumberFormatException exc) {
            Logger.error(className, "ERROR: data usage read from: " + filePath + " is not a valid long integer");
        } finally {
            if (null != rdr) {
                try {
                    // Closing the BufferedReader also closes the wrapped reader and file stream.
                    rdr.close();
                } catch (IOException ignored) {
                }
            }
        }

        return -1;
    }

}
