package com.bradanix.GarroRix.util;

import android.content.Intent;
import android.net.Uri;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;

import java.util.List;

/**
 * Handles requests to rate the app
 */
public class Rate {
    protected static final String LOG_TAG = Rate.class.getSimpleName();

    /**
     * Counts end-of-session calls and shows the rate dialog on selected counts. Returns true only
     * when the dialog was shown.
     */
    public static boolean addEndOfSession(AblActivity parent) {
        String currentVersion = Util.versionNameRetriever.getVersion();
        List<Integer> currentIntVersion = Util.getVersionAsIntList(currentVersion);
        String previousVersion = SharedPrefManager.getString("versionNameEndOfSessionRate");
        if (previousVersion != null) {
            List<Integer> previousIntVersion = Util.getVersionAsIntList(previousVersion);
            // Avoid NullPointerException
            if (currentIntVersion != null && !currentIntVersion.isEmpty() && previousIntVersion != null &&
                    !previousIntVersion.isEmpty()) {
                // Check if major number has changed
                if (previousIntVersion.get(0) != currentIntVersion.get(0)) {
                    // Reset number of rate requests and never again
                    SharedPrefManager.setInt(parent, "endOfSessionRate", 0);
                    SharedPrefManager.setBoolean(parent, "neverAgainRate", false);
                }
            }
        }
        // Saved on every call so the next call compares against this version.
        SharedPrefManager.setString("versionNameEndOfSessionRate", currentVersion);

        // Update and get the number of rate requests
        int rateCount = SharedPrefManager.getInt(parent, "endOfSessionRate", 0) + 1;
        boolean transactionRate = false;
        if (!SharedPrefManager.getBoolean(Applic.getContext(), "neverAgainRate", false)) {
            // With skipCount 4 and skipPower 3 the count is shifted by +4, so count 4 is tested as
            // 8, 12 as 16 and 28 as 32.
            if (showRateOnThisTransaction(rateCount, 4, 3)) {
                // Check if we already rated this version
                if (!currentVersion.equals(SharedPrefManager.getString("versionNameRateItRate"))) {
                    transactionRate = true;
                    parent.showButtonDialog(DialogConfig.DIALOG_RATE, Applic.getContext().getString(R.string.rateTitle), Applic.getContext().getString(R.string.rateMessage));
                }
            }
        }

        // Increment rate count and save within SharedPrefs
        rateCount = rateCount % 2147483646; // keeps the stored count from overflowing
        SharedPrefManager.setInt(Applic.getContext(), "endOfSessionRate", rateCount);

        return transactionRate;
    }

    /**
     * Handles the logic for determining if it is time to show a rate request
     * @param transactionCount The nth transaction you are trying to figure out whether or not to prompt rate at
     * @param skipCount The number of transactions to skip before checking whether to prompt rate at
     * @param skipPower How many tiers of logarithmically incrementing requests to skip (set to 1 to start
     *                  at 0, 2, 6, 14, 30, ..., set to 2 to start at 0, 4, 12, 28, ...)
     * @return True, if it is time for a rate request; false otherwise.
     */
    public static boolean showRateOnThisTransaction(int transactionCount, int skipCount, int skipPower) {
        // Check against constant number for skipping request on low number transactions
        if (transactionCount < skipCount) {
            return false;
        }
        // Account for skip count and determine whether this is transaction number #1, 3, 7, 15, ...
        transactionCount += Math.pow(2, skipPower) - skipCount;

        // Check if we are in the base 2 log of this number
        return Math.log(transactionCount) / Math.log(2) % 1 == 0;
    }

    public static void rateIt(AblActivity parent) {
        LogConfig.d(LOG_TAG, "rateIt");
        Uri uri = Uri.parse(String.format(Constant.LOCALE,"market://details?id=%s", parent.getPackageName()));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("___start_activity_flag___", true);
        parent.startActivity(intent);
        SharedPrefManager.setString("versionNameRateItRate", Util.versionNameRetriever.getVersionName());
    }

    /**
     * Declining stores nothing, so later scheduled counts still prompt.
     */
    public static void notNow() {
        LogConfig.d(LOG_TAG, "notNow");
        // Do nothing
    }

    public static void never() {
        LogConfig.d(LOG_TAG, "never");
        SharedPrefManager.setBoolean(Applic.getContext(), "neverAgainRate", true);
    }
}
