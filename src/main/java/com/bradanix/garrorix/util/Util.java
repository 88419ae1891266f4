/*
 * Static helpers shared across the app, grouped loosely as text and currency formatting, input
 * validation, view sizing and theme attribute lookups, and checks built on the signed-in user,
 * checked-in venue and device held by SharedPrefManager. The class holds no instance state.
 * Overloads without a Context fall back to Applic.getContext(). The credit, wallet and currency
 * helpers read session state from SharedPrefManager and the payment currency from
 * RewritePaymentsService.dataHolder, so their results shift as check-in and login change. The
 * navigation and dialog helpers hand off to RewriteActivity, AblActivity or dialog builders, and
 * the geofence helpers queue work on GeofenceLookupService and VolleyJobService.
 */
package com.bradanix.GarroRix.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.locationlists.RewriteLocationFragment;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.PurchaseJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.TransactionJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.model.json.WalletJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_Geofence;
import com.bradanix.GarroRix.data.request.Request_Transaction;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.data.service.VolleyJobService;
import com.bradanix.GarroRix.fragments.AblFragment;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.fragments.SelectDeviceFragment;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogBuilder;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.constructors.DialogConstructorInterface;
import com.bradanix.GarroRix.geofence.GeofenceLookupService;
import com.bradanix.GarroRix.staticdef.Config;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
    /**
     * Tag passed to the logging calls in this class, resolved from the class name.
     */
    protected static final String LOG_TAG = Util.class.getSimpleName();

    /**
     * The currency and country codes below are read only by getCurrencyForCurrentLocale, which
     * maps a CA locale country to CAD and anything else to USD.
     */
    private static final String CANADA_DOLLARS = "CAD";
    private static final String US_DOLLARS = "USD";
    private static final String CANADA_COUNTRY = "CA";
    private static final String US_COUNTRY = "US";

    // Production REST server
    private static final String PROD_URL = "https://mobile.vendor-api.example/mobileserver/mobile/";

    /**
     * Suffixes joined to a caller's simple class name by the get*DialogTag helpers to build
     * fragment tags.
     */
    private static final String PROGRESS_DIALOG_TAG = "ProgressDialog";
    private static final String SUCCESS_DIALOG_TAG = "SuccessDialog";
    private static final String RECEIPT_DIALOG_TAG = "ReceiptDialog";
    public static final Pattern VALID_EMAIL_ADDRESS_REGEX =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Public and non-final, so any code can replace it with another IVersionNameRetriever
     * implementation. Both methods return null when the package manager cannot find this app's own
     * package.
     */
    public static IVersionNameRetriever versionNameRetriever = new IVersionNameRetriever() {
        public String getVersionName() {
            try {
                // Joins versionName and versionCode with a dot, e.g. versionName "3.4" with
                // versionCode 120 gives "3.4.120".
                return String.format("%s.%d",
                        Applic.getContext().getPackageManager().getPackageInfo(Applic.getContext().getPackageName(), 0).versionName,
                        Applic.getContext().getPackageManager().getPackageInfo(Applic.getContext().getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        // Returns versionName alone, without the code suffix that getVersionName adds.
        public String getVersion() {
            try {
                return String.format("%s",
                        Applic.getContext().getPackageManager().getPackageInfo(Applic.getContext().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    };

    /**
     * Contract for the versionNameRetriever field: getVersionName gives name plus build code,
     * getVersion gives the name only.
     */
    public interface IVersionNameRetriever {
        String getVersionName();
        String getVersion();
    }

    // Adjusts a TextView's marquee scrolling speed through reflection on TextView.mMarquee#mScrollUnit,
    // either by multiplying the current mScrollUnit by newSpeed, or by setting mScrollUnit
    // to newSpeed. Reflection failures are logged.
    public static void setMarqueeSpeed(TextView textView, float newSpeed, boolean multiply) {
        try {
            Field f;
            // Reads the private marquee object held by the TextView. It stays null until the view
            // has started marquee scrolling, and then nothing is changed.
            f = textView.getClass().getDeclaredField("mMarquee");
            f.setAccessible(true);
            Object mMarquee = f.get(textView); // returns the value held by the field
            if (mMarquee != null) {
                // Looks the field up on the marquee object's runtime class, so it depends on the
                // platform's internal field names; any lookup failure lands in the catch below.
                f = mMarquee.getClass().getDeclaredField("mScrollUnit");
                f.setAccessible(true);
                // With multiply true a value of 2 doubles the current scroll unit, and with
                // multiply false the unit is set to exactly newSpeed.
                f.setFloat(mMarquee, (multiply)?f.getFloat(mMarquee)*newSpeed : newSpeed);
            }
        } catch (Exception e) {
            LogConfig.e(LOG_TAG, "setMarqueeSpeed: " + e);
        }
    }

    // Expands a two-digit year to a four-digit one: picks whichever of the candidates at the
    // current millennium, 100 years before it and 100 years after it is closest to currentYear.
    public static String twoDigitYearToFourDigitYear(String twoDigitYear, int currentYear) {
        // twoDigitYear must parse as an integer, or NumberFormatException escapes. Example:
        // currentYear 2024 and "99" give candidates 2099, 1999 and 2199 at distances 75, 25 and
        // 175, so "1999" is returned. "30" gives 2030 at distance 6.
        int shortYear = Integer.parseInt(twoDigitYear);
        // Rounds down to the thousand, e.g. 2024 becomes 2000, and the three candidates are built
        // from that base.
        int nearestThousand = currentYear - currentYear % 1000;
        int cur = nearestThousand + shortYear;
        int minus100 = nearestThousand - 100 + shortYear; // -100 years
        int plus100 = nearestThousand + 100 + shortYear; // +100 years
        int dis, disMinus100, disPlus100, best;
        dis = Math.abs(cur - currentYear);
        disMinus100 = Math.abs(minus100 - currentYear);
        disPlus100 = Math.abs(plus100 - currentYear);
        // Ties are not broken toward cur: when dis equals disMinus100 the second branch runs and
        // picks minus100 or plus100.
        if (dis < disMinus100) {
            best = (dis < disPlus100? cur : plus100);
        } else {
            best = (disMinus100 < disPlus100? minus100 : plus100);
        }
        return String.valueOf(best);
    }

    /**
     * Same as the full overload with addNewline false, so a valid field yields null.
     */
    public static String validateField(Context context, String fieldText, String fieldName, boolean req, int minLength, int maxLength, String regex) {
        return validateField(context, fieldText, fieldName, req, minLength, maxLength, regex, false);
    }

    /**
     * Returns an error message for the first failed check, or the "no error" value: null when
     * addNewline is false and "" when it is true, so callers can concatenate several results.
     * fieldText must be non-null because length() is called on it.
     */
    public static String validateField(Context context, String fieldText, String fieldName, boolean req, int minLength, int maxLength, String regex, boolean addNewline) {

        String msg = (addNewline) ? "" : null;

        // An empty field that is not required passes without checks; an empty required field gets
        // the empty-field message.
        if (fieldText.length() == 0) {
            if (req) {
                msg = String.format(Constant.LOCALE, context.getString(R.string.dialogEmptyFieldMessage), fieldName) + ((addNewline)?"\n":"");
            }
        } else {
            // The regex must match the whole lower-cased text, so patterns need only cover
            // lower-case letters. A regex failure returns at once and skips the length check.
            if (regex != null) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(fieldText.toLowerCase(Constant.LOCALE));
                if (!matcher.matches()) {
                    msg = String.format(Constant.LOCALE, context.getString(R.string.dialogValidateRegexMessage), fieldName) + ((addNewline)?"\n":"");
                    return msg;
                }
            }
            // Bounds are inclusive: with minLength 2 and maxLength 5, lengths 2 through 5 pass and
            // 6 fails.
            if ((fieldText.length() < minLength) || (fieldText.length() > maxLength)) {
                msg = String.format(Constant.LOCALE, context.getString(R.string.dialogValidateLengthMessage), fieldName, minLength, maxLength) + ((addNewline)?"\n":"");
            }
        }
        return msg;
    }

    // width of the default display in pixels
    public static int getDisplayWidth(Activity activity) {
        // Reads the current size of the activity's default display, so the width follows the
        // current orientation.
        final Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.x;
    }

    /**
     * Convenience overload using the application context for the string resources.
     */
    public static String displayCurrencyValue(String currency, int pennies) {
        return displayCurrencyValue(Applic.getContext(), currency, pennies);
    }

    /**
     * Returns null when currency is null or is not one of the two currency codes held in
     * resources; only those two are formatted.
     */
    public static String displayCurrencyValue(Context context, String currency, int pennies) {
        String retval = null;

        if (currency != null) {
            if (currency.equalsIgnoreCase(context.getString(R.string.currencyUSD))
            || currency.equalsIgnoreCase(context.getString(R.string.currencyCAD))) {

                // Converts the integer cents to a float amount, e.g. 1250 becomes 12.5.
                float dollars = pennies/100f;
                if (dollars < 0.00) {
                    // Negative amounts go through a separate resource given the absolute value, so
                    // -250 formats 2.5 with the currencyNegative template.
                    retval = context.getString(R.string.currencyNegative, Math.abs(dollars));
                } else {
                    retval = context.getString(R.string.currency, dollars);
                }
                // locale formatting may use a decimal comma - replace it with a period
                retval = retval.replace(",", ".");
            }
        }
        return retval;
    }

    public static String longCurrencyString(String currencyString) {
        return longCurrencyString(Applic.getContext(), currencyString);
    }

    /**
     * Maps a short currency code to its long resource name, compared case-insensitively; any other
     * code or null gives null.
     */
    public static String longCurrencyString(Context context, String currencyString) {
        String retval = null;
        if (currencyString != null) {
            if (currencyString.equalsIgnoreCase(context.getString(R.string.currencyUSD))) {
                retval = context.getString(R.string.currencyUSDLong);
            } else if (currencyString.equalsIgnoreCase(context.getString(R.string.currencyCAD))) {
                retval = context.getString(R.string.currencyCADLong);
            }
        }
        return retval;
    }

    public static String countryForAbbreviation(String currencyString) {
        return countryForAbbreviation(Applic.getContext(), currencyString);
    }

    /**
     * Maps a short country string to the full country name from resources; unmatched or null input
     * gives null. abbreviationForCountry below is its inverse.
     */
    public static String countryForAbbreviation(Context context, String currencyString) {
        String retval = null;
        if (currencyString != null) {
            if (currencyString.equalsIgnoreCase(context.getString(R.string.currencyUnitedStatesShort))) {
                retval = context.getString(R.string.currencyUnitedStates);
            } else if (currencyString.equalsIgnoreCase(context.getString(R.string.currencyCanadaShort))) {
                retval = context.getString(R.string.currencyCanada);
            }
        }
        return retval;
    }

    public static String abbreviationForCountry(String currencyString) {
        return abbreviationForCountry(Applic.getContext(), currencyString);
    }

    /**
     * Full country name back to the short form, compared case-insensitively, with null for
     * anything unmatched.
     */
    public static String abbreviationForCountry(Context context, String currencyString) {
        String retval = null;
        if (currencyString != null) {
            if (currencyString.equalsIgnoreCase(context.getString(R.string.currencyUnitedStates))) {
                retval = context.getString(R.string.currencyUnitedStatesShort);
            } else if (currencyString.equalsIgnoreCase(context.getString(R.string.currencyCanada))) {
                retval = context.getString(R.string.currencyCanadaShort);
            }
        }
        return retval;
    }


    public static void hideKeyboard(View v) {
        hideKeyboard(Applic.getContext(), v);
    }

    /**
     * Hides the soft keyboard attached to the window that holds v; v must be attached to a window
     * for its token to be usable.
     */
    public static void hideKeyboard(Context context, View v) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Issues both preference requests through RequestDispatcher with the application context.
     */
    public static void loadPreferences() {
        RequestDispatcher.getPlayerPreferences(Applic.getContext());

        RequestDispatcher.getNotificationPreferences(Applic.getContext());
    }

    /**
     * Any value other than "DarkMode", null included, resolves to the default style.
     */
    public static int getThemeResource(String theme) {
        int themeRes = R.style.RewriteTheme;

        if ("DarkMode".equals(theme)) {
            themeRes = R.style.RewriteThemeDark;
        }

        return themeRes;
    }

    /**
     * Unlike getThemeResource, this leaves the context's theme unchanged for any value other than
     * "DarkMode" or "Default". The new theme applies only to views inflated after the call.
     */
    public static void setTheme(Context context, String theme) {
        if ("DarkMode".equals(theme)) {
            context.setTheme(R.style.RewriteThemeDark);
        } else if ("Default".equals(theme)) {
            context.setTheme(R.style.RewriteTheme);
        }
    }

    public static String getTermsOfUseUrl(String currency) {
        // A null currency becomes "", so only the language test below decides in that case.
        String currencyCode = (currency != null) ? currency.toLowerCase(Constant.LOCALE) : "";
        // The first address is returned for a Canadian currency code or a default language without
        // "es"; the second only when the language contains "es" and the currency is not Canadian.
        return (currencyCode.equalsIgnoreCase("ca")
                        || currencyCode.equalsIgnoreCase("cad")
                        || !Locale.getDefault().getLanguage().contains("es") ?
                "https://www.vendor.example/appterms/" : "http://www.venue-app.example/esp/termsofuse/");
    }

    /**
     * Chosen only by whether the default locale's language code contains "es"; currency plays no
     * part here.
     */
    public static String getPrivacyPolicyUrl() {
        return (Locale.getDefault().getLanguage().contains("es") ?
                "http://www.venue-app.example/esp/privacypolicy/" : "https://www.vendor.example/appprivacypolicy/");
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Resources res, int resId) {
        // API 21 and later use the theme-aware overload with a null theme; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 21) {
            return res.getDrawable(resId, null);
        } else {
            return res.getDrawable(resId);
        }
    }

    // Linear search of a primitive int array.
    public static boolean contains(final int[] values, final int value) {
        for (int test: values) {
            if (test == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sizes the ListView so every row shows without scrolling, for example inside another
     * scrolling container. It returns early with no adapter and needs the ListView to already have
     * layout params.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
        {
            return;
        }

        int totalHeight = 0;
        // Width spec built from the current width with UNSPECIFIED mode, so a list not yet laid
        // out measures against width 0.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;

        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // The previous row view is passed back as the convert view, so one recycled view may
            // be measured for every position.
            listItem = listAdapter.getView(i, listItem, listView);
            // Layout params are set only on the first row's view; later rows reuse that view or
            // keep what the adapter gave them.
            if (i == 0) {
                listItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        lp.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        // Adds one divider between each pair of rows, e.g. 3 rows of 48 px with 1 px dividers give
        // 144 + 2 = 146 px.
        lp.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(lp);
    }

    /**
     * Only a default locale country of exactly "CA" selects CAD; every other country, or none,
     * gives USD.
     */
    public static String getCurrencyForCurrentLocale() {
        if (Locale.getDefault().getCountry().equals(Util.CANADA_COUNTRY)) {
            return Util.CANADA_DOLLARS;
        }

        return Util.US_DOLLARS;
    }

    /**
     * currency must be non-null. A match against the CAD resource returns that CAD resource string
     * itself, otherwise "USA".
     */
    public static String getCountryFromCurrency(String currency) {
        String country = "USA";
        String canadaCurrencyCode = Applic.getContext().getString(R.string.currencyCAD);

        if (currency.equalsIgnoreCase(canadaCurrencyCode)) {
            // The value assigned is the currency resource string, not a separate country name.
            country = canadaCurrencyCode;
        }

        return country;
    }

    /**
     * Returns null unless the user is authenticated and both a checked-in venue and device exist.
     */
    public static String getAvailableCredits(Context context) {
        LocationJson venue = SharedPrefManager.getCheckedInLocation();
        DeviceJson device = SharedPrefManager.getCheckedInDevice();

        if ((!SharedPrefManager.isAuthenticated()) || (venue == null) || (device == null)) {
            return null;
        }

        // The user's wallet balance in the device's currency is summed with the venue's bonus
        // balance before conversion, so bonus money is folded into one credit count.
        int pennies = SharedPrefManager.getUser().getBalance(device.currency) + venue.getBonusBalance();
        int credits = device.convertPenniesToCredits(pennies);

        // A free-play device, or a conversion that yields Constant.NULL_NUMBER, shows the
        // free-play text instead of a number.
        if (!device.isFreeplay && (credits != Constant.NULL_NUMBER)) {
            return context.getString(R.string.toolbarVenueCredits, Integer.toString(credits));
        } else {
            return context.getString(R.string.freePlay);
        }
    }

    /**
     * Picks the user's wallet for the payment currency, otherwise a locale-based fallback; null
     * when the user is missing or has no valid wallets.
     */
    public static WalletJson getCurrentWallet() {
        ArrayList<WalletJson> wallets;

        if (SharedPrefManager.getUser() != null) {
           wallets = SharedPrefManager.getUser().getValidWallets();
        } else {
            wallets = new ArrayList<>();
        }

        // Currency comes from the shared payment data holder. Each wallet's currency must be
        // non-null, since equalsIgnoreCase is called on it.
        String currency = RewritePaymentsService.dataHolder.getCurrency();

        for (WalletJson wallet : wallets) {
            if (wallet.currency.equalsIgnoreCase(currency)) {
                return wallet;
            }
        }

        // No wallet in the payment currency, so choice falls to the locale rule, which returns
        // some wallet whenever the list is non-empty.
        if (wallets.size() > 0) {
            return getWalletForCurrentLocale(wallets);
        }

        return null;
    }

    /**
     * Returns the wallet in the locale's currency, else the first wallet, else null for an empty
     * list.
     */
    public static WalletJson getWalletForCurrentLocale(ArrayList<WalletJson> wallets) {
        String currency = getCurrencyForCurrentLocale();

        for (WalletJson wallet : wallets) {
            // Exact, case-sensitive comparison here, unlike the case-insensitive match in
            // getCurrentWallet.
            if (wallet.currency.equals(currency)) {
                return wallet;
            }
        }

        if (wallets.size() > 0) {
            return wallets.get(0);
        }

        return null;
    }

    /**
     * Rounds to the nearest pixel, e.g. 75 dp at density 2.625 gives 196.875 and returns 197,
     * where dpToPx would truncate to 196.
     */
    public static int convertDpToPx(int dp, DisplayMetrics displayMetrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /**
     * A network that is still connecting counts as available; no active network gives false.
     */
    public static boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Applic.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Keeps the first maskAfterCount characters and appends the mask in place of the rest,
     * whatever its length. Example: "4111222233334444" with 4 gives "4111" plus six bullet
     * characters.
     */
    public static String maskText(String text, int maskAfterCount, String mask) {
        // A count longer than the text returns it unmasked. A count equal to the length keeps the
        // whole text and still appends the mask, and a negative count makes substring throw.
        if (maskAfterCount > text.length()) {
            return text;
        }

        if (mask == null) {
            mask = "\u2022\u2022\u2022\u2022\u2022\u2022";
        }

        return String.format("%s%s", text.substring(0, maskAfterCount), mask);
    }

    /**
     * Because the pattern is anchored with ^ and $, find() here only succeeds when the whole
     * string matches. email must be non-null.
     */
    public static boolean isValidEmail(String email) {
        boolean retVal = false;
        Matcher m = VALID_EMAIL_ADDRESS_REGEX.matcher(email);
        if (m.find()) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * True when at least one device in the location has canInteract set; location.devices must be
     * non-null.
     */
    public static boolean hasActiveDevices(LocationJson location) {
        ArrayList<DeviceJson> activeDevices = new ArrayList<>();

        for (DeviceJson device : location.devices) {
            if (device.canInteract) {
                activeDevices.add(device);
            }
        }

        return activeDevices.size() > 0;
    }

    /**
     * Shows a short toast whose whole content is the success check image, with no text.
     */
    public static void showSuccessToast(Context context) {
        Toast toast = new Toast(context);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.success_check);
        toast.setView(iv);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * A missing checked-in device or one of the TV device type disables video; otherwise the
     * device's canPlayVideo flag decides.
     */
    public static boolean isVideoEnabled() {
        if ((SharedPrefManager.getCheckedInDevice() == null) || (SharedPrefManager.getCheckedInDevice().deviceType == DeviceJson.DeviceType.TV_DEVICE.getId())) {
            return false;
        }

        return SharedPrefManager.getCheckedInDevice().canPlayVideo;
    }

    /**
     * Currency chosen in order of precedence: the given wallet, then the checked-in device, then
     * the device locale.
     */
    public static String getCurrencyForWallet(WalletJson wallet) {
        String currency;

        if (wallet != null) {
            currency = wallet.currency;
        } else if (SharedPrefManager.getCheckedInDevice() != null) {
            currency = SharedPrefManager.getCheckedInDevice().currency;
        } else {
            currency = Util.getCurrencyForCurrentLocale();
        }

        return currency;
    }

    /**
     * Truncates rather than rounds, e.g. 75 dp at density 2.625 gives 196.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics pxDensity = Applic.getContext().getResources().getDisplayMetrics();
        return (int) (dp * pxDensity.density);
    }

    /**
     * A missing stored "rootUrl" also counts as production; otherwise it must equal the production
     * URL constant, ignoring case.
     */
    public static boolean isProduction() {
        String rootUrl = SharedPrefManager.getString("rootUrl");
        return (rootUrl == null) || rootUrl.equalsIgnoreCase(PROD_URL);
    }

    /**
     * Sets the toolbar height to the theme's action bar size when regular is true, or to 75 dp
     * otherwise, at full width. A null toolbar is ignored.
     */
    public static void updateActionBarHeight(Toolbar toolbar, boolean regular) {
        if (toolbar != null) {
            // The cast needs the toolbar to sit directly inside an AppBarLayout; any other
            // parent's params throw ClassCastException.
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();

            // Fixed at 1, so the multiplications below leave the height unchanged.
            float multiplier = 1;

            final TypedArray styledAttributes = Applic.getContext().getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});

            // actionbar height in px, before multiplier
            float actionBarSize = styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            if (Build.VERSION.SDK_INT <= 18) {
                lp.height = (int) (dpToPx(regular ? actionBarSize : 75) * multiplier * multiplier);
            } else {
                // On newer releases the theme size is used as read, and the 75 dp alternative is
                // converted with the truncating dpToPx.
                lp.height = (int) ((regular? (int) actionBarSize : dpToPx(75)) * multiplier * multiplier);
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            toolbar.setLayoutParams(lp);
            toolbar.requestLayout();
        }
    }

    /**
     * Builds the colored toolbar credit label. It returns null with no user and an empty builder
     * when no device is checked in.
     */
    public static SpannableStringBuilder getActionBarCreditText() {
        LocationJson venue = SharedPrefManager.getCheckedInLocation();
        DeviceJson device = SharedPrefManager.getCheckedInDevice();
        SpannableStringBuilder creditStringBuilder = new SpannableStringBuilder();

        UserJson user = SharedPrefManager.getUser();
        if (user == null) {
            return null;
        }

        if (device != null) {
            int pennies = user.getBalance(device.currency);
            int playerCredits = device.convertPenniesToCredits(pennies);
            // With no checked-in venue the bonus counts as 0 cents, so only player credits show.
            int bonusCredits = device.convertPenniesToCredits(venue != null ? venue.getBonusBalance() : 0);

            if (!device.isFreeplay && (playerCredits != Constant.NULL_NUMBER)) {
                // A positive bonus appends " + N bonus" in the bonus color after the player
                // credits, e.g. 10 credits and 5 bonus read as the credits text followed by " + 5
                // " and the bonus word.
                if (bonusCredits > 0) {
                    String text = Applic.getContext().getString(R.string.toolbarVenueCredits, Integer.toString(playerCredits));
                    SpannableString creditText = new SpannableString(text);
                    creditText.setSpan(new ForegroundColorSpan(Applic.getContext().getResources().getColor(R.color.toolbarTextSecondary)), 0, text.length(), 0);
                    creditStringBuilder.append(creditText);

                    text = " + " + bonusCredits + " " + Applic.getContext().getString(R.string.bonus);
                    SpannableString bonusText = new SpannableString(text);
                    bonusText.setSpan(new ForegroundColorSpan(Applic.getContext().getResources().getColor(R.color.bonusYellow)), 0, text.length(), 0);
                    creditStringBuilder.append(bonusText);
                } else {
                    String text = Applic.getContext().getString(R.string.toolbarVenueCredits, Integer.toString(playerCredits));
                    SpannableString creditText = new SpannableString(text);
                    creditText.setSpan(new ForegroundColorSpan(Applic.getContext().getResources().getColor(R.color.toolbarTextSecondary)), 0, text.length(), 0);
                    creditStringBuilder.append(creditText);
                }
            } else {
                String text = Applic.getContext().getString(R.string.rewriteFreePlay);
                SpannableString creditText = new SpannableString(text);
                creditText.setSpan(new ForegroundColorSpan(Applic.getContext().getResources().getColor(R.color.toolbarTextSecondary)), 0, text.length(), 0);
                creditStringBuilder.append(creditText);
            }
        }

        return creditStringBuilder;
    }

    /**
     * Plain-text form of getActionBarCreditText taking state as arguments. It returns null for a
     * null user or null device, and the free-play text for free-play devices or unconvertible
     * balances.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static String getAvailableCreditsText(Context context, UserJson user, DeviceJson device, LocationJson venue) {
        if (user == null) {
            return null;
        }

        if (device != null) {
            int pennies = user.getBalance(device.currency);
            int playerCredits = device.convertPenniesToCredits(pennies);
            // venue is dereferenced whenever a device is given, so callers passing a device must
            // also pass a non-null venue.
            int bonusCredits = device.convertPenniesToCredits(venue.getBonusBalance());

            if (!device.isFreeplay && (playerCredits != Constant.NULL_NUMBER)) {
                String text;
                if (bonusCredits > 0) {
                    text = String.format("%s %s",
                            context.getString(R.string.toolbarVenueCredits, Integer.toString(playerCredits)),
                            " + " + bonusCredits + " " + context.getString(R.string.bonus));
                } else {
                    text = context.getString(R.string.toolbarVenueCredits, Integer.toString(playerCredits));
                }

                return text;
            } else {
                return context.getString(R.string.rewriteFreePlay);
            }
        }

        return null;
    }

    /**
     * Splits on dots, e.g. "5.12.3" gives [5, 12, 3]; null or empty gives an empty list.
     */
    public static List<Integer> getVersionAsIntList(String version) {
        List<Integer> versionNumbers = new ArrayList<>();

        if (version != null && !version.isEmpty()) {
            String[] versionParts = version.split("\\.");
            for (String versionPart : versionParts) {
                // Each part must be a plain integer: "5.1b" throws NumberFormatException, and an
                // empty part from "5..1" does too.
                versionNumbers.add(Integer.valueOf(versionPart));
            }
        }

        return versionNumbers;
    }

    public static void navigateTo(Activity activity, AblFragment fragment, String title, int tabId) {
        // The cast requires the activity to be a RewriteActivity; any other type throws, and null
        // skips navigation.
        RewriteActivity ma = (RewriteActivity) activity;
        if (ma != null) {
            ma.navigateTo(fragment, title, tabId);
        }
    }

    /**
     * Same casting rule as navigateTo: a null activity is ignored and any non-RewriteActivity
     * throws.
     */
    public static void popTabStack(Activity activity) {
        RewriteActivity ma = (RewriteActivity) activity;
        if (ma != null) {
            ma.popTabStack();
        }
    }

    /**
     * True for either of the two provider enum values checked below, false for every other
     * provider and for null.
     */
    public static boolean isBraintreeProvider(Request_Transaction.PaymentProvider paymentProvider) {
        return paymentProvider == Request_Transaction.PaymentProvider.BRAINTREECANADA
                || paymentProvider == Request_Transaction.PaymentProvider.BRAINTREE;
    }

    /**
     * Precedence: a stored "currency" override wins, then the checked-in device's currency, then
     * the locale default.
     */
    public static String activeCurrency() {
        Context context = Applic.getContext();
        String activeCurrency = Util.getCurrencyForCurrentLocale();

        // Any non-null stored value, even an empty one, overrides the device currency.
        String override = SharedPrefManager.getString(context, "currency");
        if (override != null) {
            activeCurrency = override;
        } else {
            DeviceJson device = SharedPrefManager.getCheckedInDevice(context);
            if (device != null) {
                activeCurrency = device.currency;
            }
        }

        return activeCurrency;
    }

    /**
     * Treats any stored user as authenticated.
     */
    public static boolean isAuthenticated() {
        return SharedPrefManager.getUser() != null;
    }

    public static void showUnknownError(AblActivity fh) {
        String title = fh.getString(R.string.dialogErrorTitle);
        // The unknown-error title resource is used as the message body under the generic error
        // title.
        String message = fh.getString(R.string.dialogUnknownTitle);

        fh.showButtonDialog(DialogConfig.DIALOG_ERROR, title, message);
    }

    /**
     * Needs both the user's flag for this method and a provider set on the shared payment data
     * holder.
     */
    public static boolean isPayPalAvailable() {
        UserJson user = SharedPrefManager.getUser();

        return user != null && user.isPayPalAvailable
                && RewritePaymentsService.dataHolder.getBraintreeProvider() != null;
    }

    /**
     * Same rule as the previous check: the user's flag for this method plus a provider on the
     * payment data holder.
     */
    public static boolean isGooglePayAvailable() {
        UserJson user = SharedPrefManager.getUser();

        return user != null && user.isGooglePayAvailable
                && RewritePaymentsService.dataHolder.getBraintreeProvider() != null;
    }

    /**
     * Unlike the two checks above, this one depends on a stored "venmoReady" boolean, defaulting
     * to false, rather than on the payment data holder.
     */
    public static boolean isVenmoAvailable() {
        UserJson user = SharedPrefManager.getUser();

        return user != null && user.isVenmoAvailable
                && SharedPrefManager.getBoolean(Applic.getContext(), "venmoReady", false);
    }


    public static int fetchColorFromAttribute(int themeAttributeId) {
        return fetchColorFromAttribute(Applic.getContext(), themeAttributeId);
    }

    /**
     * Resolves a color attribute against the context's theme; an attribute that is missing or not
     * a color gives 0.
     */
    public static int fetchColorFromAttribute(Context context, int themeAttributeId) {
        TypedValue typedValue = new TypedValue();
        // A new TypedValue has data 0, so no explicit style resource is supplied. The TypedArray
        // is recycled right after the read, and reading from it afterwards is not allowed.
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[] { themeAttributeId });
        int color = a.getColor(0, 0);

        a.recycle();

        return color;
    }

    public static int fetchResourceIdFromAttribute(int themeAttributeId) {
        return fetchResourceIdFromAttribute(Applic.getContext(), themeAttributeId);
    }

    /**
     * Same lookup as fetchColorFromAttribute but returns the attribute's resource id, or 0 when it
     * has none.
     */
    public static int fetchResourceIdFromAttribute(Context context, int themeAttributeId) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[] { themeAttributeId });
        int resourceId = a.getResourceId(0, 0);

        a.recycle();

        return resourceId;
    }

    /**
     * Builds a theme-colored divider inset from the left by insetByPx, which is converted from dp
     * despite its name. dividerHeight is passed on as pixels.
     */
    public static void createAndSetDivider(Context context, DisplayMetrics displayMetrics,
                                           CustomListView listView, int insetByPx,
                                           int colorAttr, int dividerHeight) {
        ColorDrawable colorDrawable = new ColorDrawable(Util.fetchColorFromAttribute(context, colorAttr));
        InsetDrawable insetDivider = new InsetDrawable(colorDrawable,
                convertDpToPx(insetByPx, displayMetrics), 0, 0, 0);
        // The divider is set before its height because ListView.setDivider resets the height from
        // the drawable's intrinsic height, which would override an earlier value.
        listView.setDivider(insetDivider);
        listView.setDividerHeight(dividerHeight);
    }

    /**
     * Same as the CustomListView overload, for a plain ListView.
     */
    public static void createAndSetDivider(Context context, DisplayMetrics displayMetrics,
                                           ListView listView, int insetByPx,
                                           int colorAttr, int dividerHeight) {
        ColorDrawable colorDrawable = new ColorDrawable(Util.fetchColorFromAttribute(context, colorAttr));
        InsetDrawable insetDivider = new InsetDrawable(colorDrawable,
                convertDpToPx(insetByPx, displayMetrics), 0, 0, 0);
        listView.setDivider(insetDivider);
        listView.setDividerHeight(dividerHeight);
    }

    /**
     * Requires the compile-time config switch, a stored user and that user's own availability
     * check to all be true.
     */
    public static boolean isAutoReloadAvailable() {
        return  Config.AUTO_RELOAD_ENABLED &&
                SharedPrefManager.getUser() != null &&
                SharedPrefManager.getUser().isAutoReloadAvailable();
    }

    /**
     * Produces a display name such as "Abc Z9" from manufacturer "abc" and model "Z9", or "Abc Z9"
     * from a model "abc z9" that already begins with the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix test is case-sensitive, so a model whose prefix differs only in case still
        // gets the manufacturer prepended.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of each whitespace-separated word.
    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            // Non-letters before a word's first letter keep the flag set, so "(hello) world"
            // becomes "(Hello) World". Letters after the first are left as they are, not
            // lower-cased.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    /**
     * Navigates to the venue screen, or to device selection when the venue reports several
     * devices, with hashTag used as the screen title on the location tab.
     */
    public static void selectLocation(AblFragment requestingFragment, IBaseFragmentListener listener, LocationJson selectedLocation, String hashTag) {
        if (selectedLocation.canInteract) {
            AblFragment nextFragment = RewriteLocationFragment.newInstance(selectedLocation);

            // hasMultipleDevices reads only the first device's count, so the device picker
            // replaces the location fragment created just above.
            if (Util.hasMultipleDevices(selectedLocation)) {
                nextFragment = SelectDeviceFragment.newInstance(selectedLocation);
            }

            Util.navigateTo(requestingFragment.getActivity(), nextFragment, hashTag, RewriteActivity.LOCATION_TAB);
        } else {
            // A venue that cannot be interacted with shows the offline dialog through the listener
            // instead of navigating.
            listener.showButtonDialog(DialogConfig.DIALOG_VENUE_OFFLINE);
        }
    }

    /**
     * Looks only at the first device's count field; with no devices the answer is false.
     * venue.devices must be non-null.
     */
    public static boolean hasMultipleDevices(LocationJson venue) {
        if (venue.devices.size() > 0) {
            return venue.devices.get(0).count > 1;
        }

        return false;
    }

    /**
     * Uses the full venue object when available and otherwise falls back to venueId for both the
     * check-in and the info request.
     */
    public static void checkIntoLocation(AblActivity fh, LocationJson venue, int venueId, DeviceJson device) {
        if (venue != null) {
            RequestDispatcher.checkIn(Applic.getContext(), venue);
            RequestDispatcher.getLocationInfo(Applic.getContext(), venue.id);
        } else {
            RequestDispatcher.checkIn(Applic.getContext(), venueId);
            RequestDispatcher.getLocationInfo(Applic.getContext(), venueId);
        }

        // Credits and tabs are refreshed only for a RewriteActivity; other AblActivity types just
        // send the requests.
        if (fh instanceof RewriteActivity) {
            ((RewriteActivity) fh).displayVenueCredits();

            // refresh tabs for the new check-in
            ((RewriteActivity) fh).refreshTabs();
        }
    }

    /**
     * Returns false only when the first purchase found for this song is still pending. With no
     * matching purchase, or an empty list, it returns true.
     */
    public static boolean checkTransactionsSongPlayed(SongJson song, ArrayList<TransactionJson> purchases) {

        boolean played = true;
        for (TransactionJson t : purchases) {
            if (t instanceof PurchaseJson) {
                PurchaseJson p = (PurchaseJson) t;
                // Songs are matched by id, and the loop stops at the first matching purchase, so
                // later purchases of the same song are not examined.
                if (song.id == p.song.id) {
                    if (p.itemStatus.isPurchasePending()) {
                        played = false;
                    }

                    break;
                }
            }
        }

        return played;
    }
    /**
     * Shows the toast only while a debugger is attached to the process.
     */
    public static void showDebugToast(String text) {
        if (android.os.Debug.isDebuggerConnected() ) {
            Toast.makeText(Applic.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Builds, shows and returns a dialog from the constructor's fields, styled by the theme's
     * themeDialogStyle attribute. The returned dialog is already showing, so callers only keep it
     * to dismiss or query it later.
     */
    public static AlertDialog showButtonDialog(DialogConstructorInterface constructor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                constructor.getContext(),
                fetchResourceIdFromAttribute(constructor.getContext(), R.attr.themeDialogStyle));
        builder.setTitle(constructor.getTitle());
        builder.setMessage(constructor.getMessage());
        builder.setCancelable(constructor.isCancelable());
        builder.setPositiveButton(constructor.getPositiveButtonText(), constructor.getPositiveOnClick());
        builder.setNegativeButton(constructor.getNegativeButtonText(), constructor.getNegativeOnClick());

        AlertDialog dialog = builder.create();
        dialog.show();

        return dialog;
    }

    /**
     * The tag is the target's simple class name plus the suffix, e.g.
     * "HomeFragmentProgressDialog", so two instances of one class share a tag.
     */
    public static String getProgressDialogTag(Object target) {
        return target.getClass().getSimpleName() + PROGRESS_DIALOG_TAG;
    }

    public static String getSuccessDialogTag(Object target) {
        return target.getClass().getSimpleName() + SUCCESS_DIALOG_TAG;
    }

    public static String getReceiptDialogTag(Object target) {
        return target.getClass().getSimpleName() + RECEIPT_DIALOG_TAG;
    }

    /**
     * False for a null location or when no favorites are stored; otherwise a favorite with the
     * same id counts, whatever its other fields.
     */
    public static boolean isFavoriteLocation(LocationJson location) {
        if (location == null) {
            return false;
        }

        ArrayList<LocationJson> favorites = StorageManager.getFavoriteLocations(Applic.getContext());
        if (favorites == null) {
            return false;
        }

        for (LocationJson favorite : favorites) {
            if (favorite.id == location.id) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the platform's ANDROID_ID secure setting, read through the application's content
     * resolver.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUuid() {
        return Settings.Secure.getString(Applic.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Adds an empty wallet in the given currency to the user's list in memory and returns the same
     * user; nothing is persisted here. user.wallets must be non-null.
     */
    public static UserJson createNewWalletForUser(UserJson user, String currency) {
        WalletJson wallet = new WalletJson();
        wallet.balance = 0;
        wallet.currency = currency;

        // No check for an existing wallet in that currency, so calling it twice adds two wallets.
        user.wallets.add(wallet);

        return user;
    }

    /**
     * Syncs the stored user's balance in the active currency to pennies, creating a zero wallet
     * first if one is missing. A stored user must exist, since it is dereferenced at once.
     */
    public static void updateWalletBalance(int pennies) {
        UserJson user = SharedPrefManager.getUser();
        if (!user.hasWallet(user.activeCurrency())) {
            user = Util.createNewWalletForUser(user, user.activeCurrency());
        }

        // Saves only when the balance actually changes and pennies is not Constant.NULL_NUMBER. A
        // wallet just created above is written only through this same save, so with pennies 0 it
        // stays in memory only.
        if ((user.getWallet(user.activeCurrency()).balance != pennies) && (pennies != Constant.NULL_NUMBER)) {
            user.setBalance(Applic.getContext(), user.activeCurrency(), pennies);
            SharedPrefManager.setUser(user);
        }
    }

    /**
     * Builds, without showing it, a dialog fragment carrying the given texts and request code,
     * tagged "fragmentButtonDialog", with listener attached on creation.
     */
    public static AlertDialogFragment createDialog(Activity activity, String title, String message, String positiveText, String negativeText, int requestCode, AlertDialogFragment.ISimpleDialogListener listener) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButtonText(positiveText);
        builder.setNegativeButtonText(negativeText);
        builder.setRequestCode(requestCode);
        builder.setTag("fragmentButtonDialog");
        return builder.create(listener);
    }

    /**
     * Reduces the "resultCode" extra to one of three outcomes; a missing extra reads as null and
     * so falls through to TIMEOUT.
     */
    public static VolleyIntentService.ResultCode onCallComplete(Bundle data) {
        // Check if the response was a success
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode) data.getSerializable("resultCode");
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            return VolleyIntentService.ResultCode.SUCCESS;
        } else if (resultCode == VolleyIntentService.ResultCode.WEB_ERROR) {
            return VolleyIntentService.ResultCode.WEB_ERROR;
        } else {
            // any other result is reported as a timeout
            return VolleyIntentService.ResultCode.TIMEOUT;
        }
    }

    /**
     * Copies only the provider name and coordinates; accuracy, time and altitude stay unset.
     */
    public static Location getLocationFromGeocode(GeocodeJson geo) {
        Location location = new Location(geo.provider);
        location.setLatitude(geo.lat);
        location.setLongitude(geo.lng);
        return location;
    }

    /**
     * Distance in meters between the two points. If either argument is null it returns 0, the same
     * value as for identical points.
     */
    public static float distanceBetweenLocations(GeocodeJson current, GeocodeJson venue) {
        float distance = 0f;

        // distanceBetween writes the distance into results[0], so a one-element array is enough.
        if ((current != null) && (venue != null)) {
            float[] results = new float[1];
            Location.distanceBetween(current.lat, current.lng, venue.lat, venue.lng, results);

            distance = results[0];
        }

        return distance;
    }

    /**
     * Queues a reset of the geofences first, then schedules a fresh nearby-geofence request using
     * limits from Firebase Remote Config.
     */
    public static void resetGeofences() {
        Log.d(LOG_TAG, "Reset Geofences");
        final String ACTION_RESET = "com.bradanix.GarroRix.data.service.notification.action.RESET_GEOFENCES";
        Intent intent = new Intent(Applic.getContext(), GeofenceLookupService.class);
        intent.setComponent(new ComponentName(Applic.getContext(), GeofenceLookupService.class));
        intent.setAction(ACTION_RESET);
        // The reset goes through GeofenceLookupService's work queue, so it runs asynchronously
        // after this method returns.
        GeofenceLookupService.enqueueWork(Applic.getContext(), intent);

        // Schedule a new geofence request with the remote config limits
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote Config returns 0 for a key with no fetched or default value, so both limits may
        // be 0. The request limit is narrowed to int when passed on.
        long requestLimit = firebaseRemoteConfig.getLong("android_location_geofence_request_limit");
        long resetInterval = firebaseRemoteConfig.getLong("android_location_geofence_reset_interval");

        // The job repeats on the remote reset interval with the given delay and flag; the interval
        // unit is whatever VolleyJobService.scheduleJob expects.
        VolleyJobService.scheduleJob(Applic.getContext(), Request_Geofence.nearGeo((int)requestLimit), resetInterval, 0, true);
    }

    /**
     * Controlled by the stored "logging" boolean, false when unset.
     */
    public static boolean isGeofenceDebuggingEnabled() {
        return SharedPrefManager.getBoolean(Applic.getContext(), "logging", false);
    }

    /**
     * Reports the battery capacity property, the charge level as a percentage, in a labelled
     * string.
     */
    @NonNull
    public static String getBatteryLevelDebugText(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        int batLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return "batteryLevel: " + batLevel;
    }

    /**
     * Empty below Android P or when the usage stats service is unavailable; otherwise it shows the
     * app's standby bucket number.
     */
    @NonNull
    public static String getAppStandbyBucketDebugText(Context context) {
        String debugText = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // The service lookup can return null, so the text stays empty in that case rather than
            // throwing.
            if (usageStatsManager != null) {
                debugText =  "getAppStandbyBucket: " + usageStatsManager.getAppStandbyBucket();
            }
        }
        return debugText;
    }

    /**
     * Asks ActivityManager whether the user has restricted this app's background work; older
     * releases report false.
     */
    public static boolean isBackgroundRestricted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isBackgroundRestricted();
        } else {
            //  isBackgroundRestricted not supported below Android P
            return false;
        }
    }

    /**
     * Unlike isBackgroundRestricted, which returns false on older releases, this reports UNKNOWN
     * there.
     */
    @NonNull
    public static String getIsBackgroundRestrictedDebugText(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return "isBackgroundRestricted: " + Util.isBackgroundRestricted(context);
        } else {
            //  isBackgroundRestricted not supported below Android P
            return "isBackgroundRestricted: UNKNOWN";
        }
    }

    /**
     * True only when the user is neither a bonus user nor a senior; either flag alone makes the
     * card-saving toggle unavailable.
     */
    public static boolean isSaveCardToggleable(boolean isBonusUser, boolean isSenior) {
        return !isBonusUser && !isSenior;
    }
}
