/*
 * Feeds an ExpandableListView of switch rows for account settings, where group 1 is built from the
 * server's notification list and every other group from a map of header titles to settings. Each
 * AccountSettingType knows its label, how to read its switch state from the shared player and
 * notification preference objects, and how to write a change back into them. Both preference
 * objects are held by reference and changed in place when a switch flips. The listener then
 * receives the notification preferences after each change, and is told separately when the theme
 * switch is tapped.
 */
package com.bradanix.GarroRix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.NotificationPreferenceJson;
import com.bradanix.GarroRix.data.model.json.NotificationPreferencesJson;
import com.bradanix.GarroRix.data.model.json.PlayerPreferencesJson;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Switch;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountSettingsAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group titles in display order; getGroupCount and getGroup read only this list, and each
     * title outside group 1 must be a key in listDataChild.
     */
    private List<String> listDataHeader;
    /**
     * Settings shown under each header title; the entry for group 1 is never read, since that
     * group's rows come from notificationPreferences.notifications.
     */
    private HashMap<String, List<AccountSettingsAdapter.AccountSettingType>> listDataChild;
    private AccountSettingsAdapter.AccountSettingsAdapterListener mListener;
    /**
     * Shared with the caller and edited in place by switch changes; the same instance is passed
     * back through onPreferenceUpdated.
     */
    private NotificationPreferencesJson notificationPreferences;
    private PlayerPreferencesJson playerPreferences;

    /**
     * Fixed settings for the groups other than 1: two are app preferences and three map to a
     * server notification type.
     */
    public enum AccountSettingType {
        PREFERENCE_DARK_MODE, PREFERENCE_CONFIRM_PURCHASES, NOTIFICATION_AVAILABLE_FUNDS_REMINDER, NOTIFICATION_FAILED_MUSIC_PURCHASE, NOTIFICATION_LOCATION_WELCOME;

        public String getSettingText(Context context) {
            switch (this) {
                case PREFERENCE_DARK_MODE:
                    return context.getString(R.string.preferenceDarkMode);
                case PREFERENCE_CONFIRM_PURCHASES:
                    return context.getString(R.string.preferenceConfirmPurchases);
                case NOTIFICATION_AVAILABLE_FUNDS_REMINDER:
                    return context.getString(R.string.notificationAvailableFunds);
                case NOTIFICATION_FAILED_MUSIC_PURCHASE:
                    return context.getString(R.string.notificationFailedMusic);
                case NOTIFICATION_LOCATION_WELCOME:
                    return context.getString(R.string.notificationLocationWelcome);
                default:
                    return "";
            }
        }

        /**
         * Key used to find this setting's entry in the server notification list; the two app
         * preferences are handled by their own cases in getSwitchState and setSwitchState and
         * never reach the lookup through them.
         */
        public String getServerNotificationType() {
            switch (this) {
                case PREFERENCE_DARK_MODE:
                    return "";
                case PREFERENCE_CONFIRM_PURCHASES:
                    return "";
                case NOTIFICATION_AVAILABLE_FUNDS_REMINDER:
                    return "player.location.wallet.balance";
                case NOTIFICATION_FAILED_MUSIC_PURCHASE:
                    return "player.purchase.refund";
                case NOTIFICATION_LOCATION_WELCOME:
                    return "player.location.welcome";
                default:
                    return "";
            }
        }

        /**
         * Dark mode is on only when the theme preference equals "DarkMode" exactly, purchase
         * confirmation is a plain field, and the three notification types look up their server
         * entry by type.
         */
        public boolean getSwitchState(NotificationPreferencesJson notificationPreferences, PlayerPreferencesJson playerPreferences) {
            switch (this) {
                case PREFERENCE_DARK_MODE:
                    return "DarkMode".equals(playerPreferences.getPlayerPreference("barlink_theme"));
                case PREFERENCE_CONFIRM_PURCHASES:
                    return notificationPreferences.songPurchaseConfirmation;
                case NOTIFICATION_AVAILABLE_FUNDS_REMINDER:
                case NOTIFICATION_FAILED_MUSIC_PURCHASE:
                case NOTIFICATION_LOCATION_WELCOME:
                    return getSwitchStateFromNotification(notificationPreferences);
                default:
                    return false;
            }
        }

        /**
         * Dark mode applies the theme at once and writes it to both the in-memory player
         * preferences and SharedPrefManager, so the live object and the saved value agree; other
         * settings only change the notification preferences object and rely on the adapter
         * listener to hand it on.
         */
        public void setSwitchState(Context context, NotificationPreferencesJson notificationPreferences, PlayerPreferencesJson playerPreferences, boolean switchOn) {
            switch (this) {
                case PREFERENCE_DARK_MODE:
                    if (switchOn) {
                        Util.setTheme(context, "DarkMode");
                        playerPreferences.setPlayerPreference("barlink_theme", "DarkMode");
                        SharedPrefManager.setPlayerPreference("barlink_theme", "DarkMode");
                    } else {
                        Util.setTheme(context, "Default");
                        playerPreferences.setPlayerPreference("barlink_theme", "Default");
                        SharedPrefManager.setPlayerPreference("barlink_theme", "Default");
                    }
                    break;
                case PREFERENCE_CONFIRM_PURCHASES:
                    notificationPreferences.songPurchaseConfirmation = switchOn;
                    break;
                case NOTIFICATION_AVAILABLE_FUNDS_REMINDER:
                case NOTIFICATION_FAILED_MUSIC_PURCHASE:
                case NOTIFICATION_LOCATION_WELCOME:
                    setSwitchStateForNotification(notificationPreferences, switchOn);
                    break;
                default:
                    break;
            }
        }

        /**
         * A setting with no matching entry in the server list reads as off.
         */
        public boolean getSwitchStateFromNotification(NotificationPreferencesJson notificationPreferences) {
            NotificationPreferenceJson notif = getNotificationPreference(notificationPreferences.notifications);
            if (notif != null) {
                return notif.optIn;
            } else {
                return false;
            }
        }

        /**
         * When no entry has this type the change is dropped, so the switch can show a state the
         * data does not hold until the row is bound again.
         */
        public void setSwitchStateForNotification(NotificationPreferencesJson notificationPreferences, boolean switchOn) {
            NotificationPreferenceJson notif = getNotificationPreference(notificationPreferences.notifications);
            if (notif != null) {
                notif.optIn = switchOn;
            }
        }

        /**
         * Linear scan returning the first entry whose notificationType equals the server type
         * ignoring case; if two entries share a type, the later one is never read or written here.
         */
        public NotificationPreferenceJson getNotificationPreference(ArrayList<NotificationPreferenceJson> notifications) {
            for (NotificationPreferenceJson preference : notifications) {
                if (getServerNotificationType().equalsIgnoreCase(preference.notificationType)) {
                    return preference;
                }
            }
            return null;
        }
    }

    /**
     * Both preference objects are stored as references, so changes made through the switches are
     * visible to whoever passed them in.
     */
    public AccountSettingsAdapter(Context context, List<String> listDataHeader, HashMap<String, List<AccountSettingsAdapter.AccountSettingType>> listDataChild, PlayerPreferencesJson playerPreferences, NotificationPreferencesJson notificationPreferences, AccountSettingsAdapter.AccountSettingsAdapterListener mListener) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.playerPreferences = playerPreferences;
        this.notificationPreferences = notificationPreferences;
        this.mListener = mListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Group 1 has no AccountSettingType rows; its children are entries of
        // notificationPreferences.notifications, so null is returned and getChildView reads those
        // entries directly.
        if (groupPosition == 1) {
            return null;
        } else {
            return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosititon);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Null for group 1; it is only dereferenced on paths taken for other groups.
        final AccountSettingsAdapter.AccountSettingType accountSetting = (AccountSettingsAdapter.AccountSettingType) getChild(groupPosition, childPosition);
        AccountSettingsAdapter.ChildViewHolderItem holder;
        // Views are looked up once per inflated row and cached in its tag; a recycled row reuses
        // that holder.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_switch, null);

            holder = new ChildViewHolderItem();

            holder.mainTextView = (TextView) convertView.findViewById(R.id.tv_generic_text);
            holder.switchControl = (Switch) convertView.findViewById(R.id.switch_generic_control);
            holder.baseItem = (LinearLayout) convertView.findViewById(R.id.ll_base_item);
            convertView.setTag(holder);
        } else {
            holder = (AccountSettingsAdapter.ChildViewHolderItem) convertView.getTag();
        }

        boolean accountSettingChecked;
        // Notification rows take label and state from the server entry at the same index, so row
        // order follows the list order.
        if (groupPosition == 1) {
            NotificationPreferenceJson notif = notificationPreferences.notifications.get(childPosition);
            holder.mainTextView.setText(notif.name);
            accountSettingChecked = notif.optIn;
        } else {
            holder.mainTextView.setText(accountSetting.getSettingText(parent.getContext()));
            accountSettingChecked = accountSetting.getSwitchState(notificationPreferences, playerPreferences);
        }
        holder.switchControl.setVisibility(View.VISIBLE);
        // The label style follows the switch: checked rows use the primary style, unchecked rows
        // the secondary one, and it is set only at bind time, so a toggle restyles the row only
        // after the next bind.
        TextViewCompat.setTextAppearance(holder.mainTextView, accountSettingChecked ? R.style.TextPrimary16spMedium : R.style.TextToolbarSecondary16spMedium);

        // Clearing first stops setChecked from firing a listener left over from the row this view
        // showed before recycling, which would write this state into another setting.
        holder.switchControl.setOnCheckedChangeListener(null);
        holder.switchControl.setChecked(accountSettingChecked);
        // The listener is replaced after setChecked on every bind, so it carries this row's
        // positions and the setChecked above does not go through it.
        holder.switchControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only group 0 goes through AccountSettingType; any other group writes optIn on
                // the notification entry at childPosition, matching how group 1 rows are bound.
                if (groupPosition == 0) {
                    // isPressed limits setting writes and theme changes to real user taps.
                    if (buttonView.isPressed()) {
                        accountSetting.setSwitchState(context, notificationPreferences, playerPreferences, isChecked);
                    }
                    // The theme callback fires only for a tapped dark mode switch, after the theme
                    // has been written above.
                    if (accountSetting == AccountSettingType.PREFERENCE_DARK_MODE && buttonView.isPressed()) {
                        mListener.onThemeChanged();
                    }
                } else {
                    // Unlike group 0, this write happens for every checked change, tapped or not.
                    notificationPreferences.notifications.get(childPosition).optIn = isChecked;
                }
                // Runs on every checked change made after binding.
                if (mListener != null) {
                    mListener.onPreferenceUpdated(notificationPreferences);
                }
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 1's count is the size of the server notification list, so it follows that list
        // rather than listDataChild.
        if (groupPosition == 1) {
            return this.notificationPreferences.notifications.size();
        } else {
            return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final AccountSettingsAdapter.HeaderViewHolderItem holder;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_generic_header, null);
            ((ExpandableListView) parent).expandGroup(groupPosition);

            holder = new HeaderViewHolderItem();

            holder.mainTextView = (TextView) convertView.findViewById(R.id.tv_header);
            holder.dividerView = convertView.findViewById(R.id.header_divider);
            convertView.setTag(holder);
        } else {
            holder = (AccountSettingsAdapter.HeaderViewHolderItem) convertView.getTag();
        }

        String headerTitle = (String) getGroup(groupPosition);
        holder.mainTextView.setText(headerTitle);

        // Show the divider on any header other than the first
        holder.dividerView.setVisibility(groupPosition != 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Collapsing a group does nothing extra here.
     */
    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    /**
     * Caches a header row's title and divider views in its tag.
     */
    static class HeaderViewHolderItem {
        TextView mainTextView;
        View dividerView;
    }

    /**
     * Caches a child row's label, switch and base layout in its tag.
     */
    static class ChildViewHolderItem {
        TextView mainTextView;
        Switch switchControl;
        LinearLayout baseItem;
    }

    /**
     * onPreferenceUpdated hands back the changed notification preferences after a switch change,
     * and onThemeChanged follows a tapped dark mode switch.
     */
    public interface AccountSettingsAdapterListener {
        void onPreferenceUpdated(NotificationPreferencesJson notificationPreferencesJson);
        void onThemeChanged();
    }
}
