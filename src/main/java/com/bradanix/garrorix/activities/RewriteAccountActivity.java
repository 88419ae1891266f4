/*
 * Hosts one account settings screen, picked by an integer setting type from the intent or, after
 * recreation, from the saved state. The type maps to an AccountItemType, which supplies the
 * fragment placed in the container. The home button closes with RESULT_CANCELED. The positive
 * button of the promo code success dialog closes with RESULT_OK.
 */
package com.bradanix.GarroRix.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.AccountAdapter;
import com.bradanix.GarroRix.data.model.json.AccountValidationRulesJson;
import com.bradanix.GarroRix.fragments.AblFragment;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

public class RewriteAccountActivity extends AblActivity implements IBaseFragmentListener {

    AccountAdapter.AccountItemType settingType;
    public AccountValidationRulesJson accountValidationRules;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the layout is inflated, so the toolbar
        // and views use the player's chosen theme, or "Default".
        this.setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme","Default")));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewrite_account);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState != null) {
            // A missing key falls back to id 0, and that id is passed to getFromId.
            settingType = AccountAdapter.AccountItemType.getFromId(savedInstanceState.getInt("accountSettingType", 0));
            showSettingType(settingType);
        } else if (getIntent() != null && getIntent().hasExtra("accountSettingType")) {
            settingType = AccountAdapter.AccountItemType.getFromId(getIntent().getIntExtra("accountSettingType", 0));
            showSettingType(settingType);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value saved is the intent's extra, not settingType, so the restored screen is the
        // one the activity was opened with. Without that extra nothing is saved, and restoring
        // falls back to id 0.
        if (getIntent() != null && getIntent().hasExtra("accountSettingType")) {
            outState.putInt("accountSettingType", getIntent().getIntExtra("accountSettingType", 0));
        }
    }

    public void showSettingType(AccountAdapter.AccountItemType itemType) {
        // The item type decides the fragment; a null result leaves the container unchanged.
        AblFragment fragment = itemType.getFragment();

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace, not add, so restoring after rotation swaps out the restored fragment
            // instead of stacking a second one.
            transaction.replace(R.id.ll_account_fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The request code is used as an index into DialogConfig.values(). A code outside 0 to
        // values().length - 1 throws ArrayIndexOutOfBoundsException.
        DialogConfig dialogConfig = DialogConfig.values()[requestCode];
        switch (dialogConfig) {
            // Only the promo code success dialog closes the activity; the positive button of any
            // other dialog does nothing here.
            case DIALOG_SUCCESS_PROMO_CODE:
                setResult(RESULT_OK);
                finish();
        }
    }
}
