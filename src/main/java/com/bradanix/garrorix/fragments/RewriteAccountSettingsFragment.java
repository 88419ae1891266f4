/*
 * Shows account settings as an expandable list with two groups that are always open. The
 * preferences group holds dark mode and confirm purchases, and the notifications group is empty.
 * Both preference objects are loaded from SharedPrefManager when the view is built and handed to
 * the adapter. Its callbacks replace the notification object or recreate the activity after a
 * theme change. Every onPause sends both objects through RequestDispatcher.
 */
package com.bradanix.GarroRix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.AccountSettingsAdapter;
import com.bradanix.GarroRix.data.model.json.NotificationPreferencesJson;
import com.bradanix.GarroRix.data.model.json.PlayerPreferencesJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewriteAccountSettingsFragment extends AblFragment {

    ExpandableListView accountSettingListView;

    List<String> headerData;

    /**
     * Keyed by the group title strings from headerData, so the two titles must differ or one
     * group's items would overwrite the other's.
     */
    HashMap<String, List<AccountSettingsAdapter.AccountSettingType>> listItems;

    AccountSettingsAdapter accountSettingsAdapter;

    private NotificationPreferencesJson notificationPreferences;

    private PlayerPreferencesJson playerPreferences;

    /*
    ****************************************************
    *   Fragment Methods:
    **************************************************** */

    public static RewriteAccountSettingsFragment newInstance() {
        return new RewriteAccountSettingsFragment();
    }

    public RewriteAccountSettingsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_rewrite_account_settings, container, false);

        accountSettingListView = (ExpandableListView) view.findViewById(R.id.elv_account_settings_list);

        //Remove expandableList default arrow.
        accountSettingListView.setGroupIndicator(null);

        // Must run before the adapter is built, since it fills headerData and listItems.
        prepareList();

        //Setup account settings
        notificationPreferences = SharedPrefManager.getNotificationPreferences(getActivity());
        playerPreferences = SharedPrefManager.getPlayerPreferences(getActivity());

        accountSettingsAdapter = new AccountSettingsAdapter(
                getActivity(), headerData, listItems, playerPreferences, notificationPreferences,
                new AccountSettingsAdapter.AccountSettingsAdapterListener() {

                    @Override
                    public void onPreferenceUpdated(NotificationPreferencesJson notificationPreferences) {
                        // The adapter hands back a notification object that replaces the field;
                        // player preferences have no such callback, so the object given to the
                        // adapter is the one saved on pause.
                        RewriteAccountSettingsFragment.this.notificationPreferences = notificationPreferences;
                    }

                    @Override
                    public void onThemeChanged() {
                        // Recreating the activity applies the new theme; the activity pauses
                        // first, so onPause sends the current preferences before the rebuild.
                        getActivity().recreate();
                    }
                });

        accountSettingListView.setAdapter(accountSettingsAdapter);

        // Opens every group when the view is built; together with the click handler below, no
        // group can be collapsed.
        for (int i = 0; i < headerData.size(); i++) {
            accountSettingListView.expandGroup(i);
        }

        accountSettingListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the default expand/collapse toggle
                // never runs.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();

        //Saves player preferences
        RequestDispatcher.setPlayerPreferences(getActivity(), this.playerPreferences);

        //Saves notification preferences
        RequestDispatcher.setNotificationPreferences(getActivity(), this.notificationPreferences);
    }

    @Override
    public void refreshView() {
        super.refreshView();

        canRefreshFromResume = true;

        displayActionBarTitle(getString(R.string.accountSetting), true);
    }

    private void prepareList(){
        headerData = new ArrayList<>();
        listItems = new HashMap<>();

        headerData.add(getString(R.string.accountPreferences));
        headerData.add(getString(R.string.accountSettingsNotifications));

        List<AccountSettingsAdapter.AccountSettingType> settingItems = new ArrayList<>();
        settingItems.add(AccountSettingsAdapter.AccountSettingType.PREFERENCE_DARK_MODE);
        settingItems.add(AccountSettingsAdapter.AccountSettingType.PREFERENCE_CONFIRM_PURCHASES);

        List<AccountSettingsAdapter.AccountSettingType> notificationItems = new ArrayList<>();

        listItems.put(headerData.get(0), settingItems);//Add our field headers

        // The notifications group has an empty item list, so its header shows with no rows under
        // it.
        listItems.put(headerData.get(1), notificationItems);//Add our notification setting headers.
    }
}
