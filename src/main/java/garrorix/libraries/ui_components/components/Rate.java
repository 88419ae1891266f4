/*
 * Decides at the end of each session whether to ask the user to rate the app, using counters and
 * flags kept in SharedPrefManager. addEndOfSession increments a session counter, resets it when
 * the stored major version changes, and shows the rate dialog on sessions picked by
 * showRateOnThisTransaction. rateIt, notNow and never handle the dialog's outcomes, and rateIt and
 * never write the flags that later block the prompt.
 */
package garrorix.libraries.ui_components.components;

import garrorix.libraries.base.data.Config;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.repositories.data.DialogConfig;
import garrorix.libraries.base.util.Applic;
import garrorix.libraries.base.util.BaseUtil;
import garrorix.libraries.base.util.LogConfig;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.activities.BaseActivity;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class Rate {
    protected static final String LOG_TAG = "Rate";


    public static boolean addEndOfSession(final BaseActivity baseActivity) {
        List<Integer> currentVersionList = BaseUtil.getVersionAsIntList("4.1.1");
        String versionNameEndOfSession = SharedPrefManager.INSTANCE.getString("versionNameEndOfSessionRate");
        // A missing stored version, as on the first call, skips the reset; when the first element
        // of the stored version list differs from that of 4.1.1, the counter and the never flag
        // start over.
        if(versionNameEndOfSession!=null){
            List<Integer> endOfSessionList = BaseUtil.getVersionAsIntList(versionNameEndOfSession);
            if(currentVersionList!=null && !currentVersionList.isEmpty()
                    && endOfSessionList!=null &&!endOfSessionList.isEmpty()
                    && endOfSessionList.get(0) != currentVersionList.get(0)){
                SharedPrefManager.INSTANCE.setInt("endOfSessionRate", 0);
                SharedPrefManager.INSTANCE.setBoolean("neverAgainRate", false);
            }
        }
        SharedPrefManager.INSTANCE.setString("versionNameEndOfSessionRate", "4.1.1");
        int transactionNum = SharedPrefManager.INSTANCE.getInt("endOfSessionRate", 0) + 1;

        boolean neverAgain = SharedPrefManager.INSTANCE.getBoolean("neverAgainRate", false);
        // The prompt needs all three: never was not chosen, this session is due, and no rating is
        // recorded for 4.1.1.
        final boolean show = !neverAgain && showRateOnThisTransaction(transactionNum, 4, 3)
                && !"4.1.1".equals(SharedPrefManager.INSTANCE.getString("versionNameRateItRate"));

        if(show) {
            baseActivity.showButtonDialog(DialogConfig.DIALOG_RATE,
                    Applic.getContext().getString(R.string.rateTitle),
                    Applic.getContext().getString(R.string.rateMessage));
        }

        // Wraps the counter to 0 at Integer.MAX_VALUE - 1 so the next increment cannot overflow.
        transactionNum = transactionNum % (Integer.MAX_VALUE - 1);
        SharedPrefManager.INSTANCE.setInt("endOfSessionRate", transactionNum);

        return show;
    }

    public static boolean showRateOnThisTransaction(int transactionNum, int initialCount, int growth){
        if(transactionNum < initialCount){
            return false;
        }

        float base = 2; //for power of 2 perpetual growth

        // Fires when log2(n + 2^growth - initialCount) is whole. With 4 and 3 that means n + 4 is
        // a power of two, so n = 4 gives log2(8) = 3 and true, n = 5 gives log2(9) and false, and
        // the later hits are 12, 28 and 60.
        if((Math.log(transactionNum + (Math.pow(base, growth) - initialCount)) / Math.log(base)) % 1 == 0){
            return true;
        }

        return false;
    }

    public static void rateIt(BaseActivity baseActivity) {
        LogConfig.d(LOG_TAG, "rateIt");
        Uri uri = Uri.parse(String.format(Constant.LOCALE, "market://details?id=%s", baseActivity.getPackageName()));
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
        storeIntent.putExtra("___start_activity_flag___", true);
        baseActivity.startActivity(storeIntent);

        SharedPrefManager.INSTANCE.setString("versionNameRateItRate", Config.FULL_VERSION_NAME);
    }

    public static void notNow() {
        LogConfig.d(LOG_TAG, "notNow");
    }

    public static void never() {
        LogConfig.d(LOG_TAG, "never");
        SharedPrefManager.INSTANCE.setBoolean("neverAgainRate", true);
    }
}
