/*
 * Hosts a song multi-select screen under the player's theme with a toolbar. When a receipt success
 * dialog is dismissed, it tells the multi-select fragment to close if every song has been played.
 */
package com.bradanix.GarroRix.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.fragments.SongMultiSelectFragment;
import com.bradanix.GarroRix.fragments.dialogs.ReceiptDialogFragment;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.List;

public class SongMultiSelectActivity extends AblActivity implements ReceiptDialogFragment.ReceiptDialogListener, IBaseFragmentListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the layout is inflated with the theme from the
        // "barlink_theme" preference.
        setTheme(Util.getThemeResource(SharedPrefManager.getPlayerPreference("barlink_theme", "Default")));
        setContentView(R.layout.activity_song_multiselect);

        this.actionBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(actionBar);
    }

    @Override
    public void onSuccessDismissed(int requestCode) {
        // Only the first SongMultiSelectFragment found is notified; the search stops there.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        SongMultiSelectFragment songMultiSelectFragment;
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof SongMultiSelectFragment) {
                songMultiSelectFragment = (SongMultiSelectFragment) fragment;
                songMultiSelectFragment.dismissIfPlayedAll();
                break;
            }
        }
    }

    @Override
    public void onRetryPressed(String receipt) {
    }

}
