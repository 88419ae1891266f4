/*
 * Builds the account settings screen as an expandable list with two groups, preferences and
 * notifications, that stay open. AccountSettingsAdapter fills the list from the player and
 * notification preferences stored in SharedPrefManager. The adapter reports changed notification
 * preferences and theme switches back through a listener. When the screen pauses, both preference
 * objects are sent to the server, except on the pause caused by a theme-change recreate, which
 * skips the send once.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;
import garrorix.features.account.adapters.AccountSettingsAdapter;
import garrorix.libraries.base.data.json.NotificationPreferencesJson;
import garrorix.libraries.base.data.json.PlayerPreferencesJson;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.request.RequestDispatcher;
import garrorix.libraries.ui_components.fragments.AblFragment;
import garrorix.libraries.ui_components.util.UIUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewriteAccountSettingsFragment extends AblFragment {
    ExpandableListView accountSettingListView;
    List<String> headerData;
    HashMap<String, List<AccountSettingsAdapter.AccountSettingType>> listItems;
    AccountSettingsAdapter accountSettingsAdapter;
    private NotificationPreferencesJson notificationPreferences;
    private PlayerPreferencesJson playerPreferences;
    /**
     * Set just before recreate() so that the pause which follows skips sending preferences. The
     * recreated fragment starts again with false.
     */
    private boolean forcedRecreation = false;

    public static RewriteAccountSettingsFragment newInstance() {
        return new RewriteAccountSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_rewrite_account_settings, container, false);
        accountSettingListView = mRootView.findViewById(R.id.elv_account_settings_list);
        // A null indicator hides the group arrow, since the groups cannot be collapsed.
        accountSettingListView.setGroupIndicator(null);

        // Must run before the adapter is built, because headerData and listItems are passed to its
        // constructor.
        prepareList();

        notificationPreferences = SharedPrefManager.INSTANCE.getNotificationPreferences();
        playerPreferences = SharedPrefManager.INSTANCE.getPlayerPreferences();
        accountSettingsAdapter = new AccountSettingsAdapter(getActivity(), headerData, listItems, playerPreferences, notificationPreferences, new AccountSettingsAdapter.AccountSettingsAdapterListener() {
            @Override
            public void onPreferenceUpdated(NotificationPreferencesJson preferences) {
                // Replaces the reference, so onPause sends whatever object the adapter reported
                // last.
                notificationPreferences = preferences;
            }

            @Override
            public void onThemeChanged() {
                UIUtil.onThemeChange();
                forcedRecreation = true;
                getActivity().recreate();
            }
        });
        accountSettingListView.setAdapter(accountSettingsAdapter);

        // Expands every group; together with the group click listener below, which returns true,
        // none can be collapsed.
        for (int i = 0; i < headerData.size(); i++) {
            accountSettingListView.expandGroup(i);
        }

        //Disable the click on group items
        accountSettingListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset here so that only the single pause caused by the recreate skips the send.
        if (forcedRecreation) {
            forcedRecreation = false;
        } else {
            RequestDispatcher.setPlayerPreferences(getActivity(), playerPreferences);
            RequestDispatcher.setNotificationPreferences(getActivity(), notificationPreferences);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        displayActionBar(getString(R.string.accountSetting));
    }

    /**
     * Maps each header string to its rows, and the notifications group gets an empty list. Because
     * header strings are the map keys, two headers with the same text would share one entry.
     */
    private void prepareList() {
        headerData = new ArrayList<>();
        listItems = new HashMap<>();

        headerData.add(getString(R.string.accountPreferences));
        headerData.add(getString(R.string.accountSettingsNotifications));

        List preferenceTypes = new ArrayList<AccountSettingsAdapter.AccountSettingType>();
        preferenceTypes.add(AccountSettingsAdapter.AccountSettingType.PREFERENCE_DARK_MODE);
        preferenceTypes.add(AccountSettingsAdapter.AccountSettingType.PREFERENCE_CONFIRM_PURCHASES);

        List notification = new ArrayList<>();

        listItems.put(headerData.get(0), preferenceTypes);
        listItems.put(headerData.get(1), notification);
    }
}
