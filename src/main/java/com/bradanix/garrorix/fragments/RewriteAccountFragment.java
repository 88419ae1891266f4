/*
 * Shows the account tab as a list of settings rows and sends each tapped row to the screen or
 * action it stands for. prepareList fixes the rows, AccountAdapter reports taps, and
 * showAccountSetting picks between a web page, payment options, sign-out or the generic
 * account-setting activity. Payment options need a validated account. Otherwise the user info is
 * fetched again, under a loading state, and onGetUserInfoComplete either shows the email
 * validation dialog or retries the row. Two flags tie this together: didTapAccountSetting drops
 * repeated taps, and didRequestUserInfo marks a pending user-info request that onResume resends.
 */
package com.bradanix.GarroRix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteAccountActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewritePaymentProviderActivity;
import com.bradanix.GarroRix.activities.WebActivity;
import com.bradanix.GarroRix.adapter.AccountAdapter;
import com.bradanix.GarroRix.adapter.AccountAdapter.AccountItemType;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RewriteAccountFragment extends AblFragment
{
    ListView accountListView;
    List<AccountItemType> listItems;
    AccountAdapter accountListAdapter;
    CustomLoadingView loadingView;

    /**
     * Set by the first tap that showAccountSetting handles, so later taps are ignored until
     * refreshView, onPause, sign-out or a finished user-info retry clears it.
     */
    private boolean didTapAccountSetting = false;
    /**
     * True from the moment payment options asks for fresh user info until a GET_USER_INFO reply is
     * handled; while true, each onResume sends the request again.
     */
    private boolean didRequestUserInfo = false;

    public static RewriteAccountFragment newInstance() {
        return new RewriteAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_rewrite_account, parent, false);

        accountListView = root.findViewById(R.id.lv_account_list);
        loadingView = root.findViewById(R.id.clv_account_settings);
        // The list becomes the loading view's content, so the LOADING_HIDE_CONTENT state used
        // during the user-info fetch can hide the rows.
        loadingView.setContentView(accountListView);

        // Must run before the adapter is built, because the adapter is given listItems.
        prepareList();
        accountListAdapter = new AccountAdapter(getActivity(), listItems, new AccountAdapter.AccountAdapterListener() {
            @Override
            public void onItemSelected(Object item) {
                // The adapter reports the tapped row as an Object, so it is cast back to the row
                // type before dispatch.
                AccountAdapter.AccountItemType type = (AccountAdapter.AccountItemType)item;
                showAccountSetting(type);
            }
        });

        accountListView.setAdapter(accountListAdapter);

        return root;
    }

    // region list preparation
    private void prepareList() {
        // The order of the adds is the order of the rows: thirteen in all, in three blank-line
        // groups that begin with MANAGE_ACCOUNT, PAYMENT_HEADER and INFORMATION.
        listItems = new ArrayList<>();
        listItems.add(AccountAdapter.AccountItemType.MANAGE_ACCOUNT);
        listItems.add(AccountAdapter.AccountItemType.USER_PROFILE);
        listItems.add(AccountAdapter.AccountItemType.PASSWORD);
        listItems.add(AccountAdapter.AccountItemType.SETTINGS);

        listItems.add(AccountAdapter.AccountItemType.PAYMENT_HEADER);
        listItems.add(AccountAdapter.AccountItemType.PAYMENT_OPTIONS);
        listItems.add(AccountAdapter.AccountItemType.TRANSACTION_HISTORY);
        listItems.add(AccountAdapter.AccountItemType.REDEEM_PROMO_CODES);

        listItems.add(AccountAdapter.AccountItemType.INFORMATION);
        listItems.add(AccountAdapter.AccountItemType.HELP);
        listItems.add(AccountAdapter.AccountItemType.PRIVACY_POLICY);
        listItems.add(AccountAdapter.AccountItemType.TERMS_OF_SERVICE);
        listItems.add(AccountAdapter.AccountItemType.SIGN_OUT);
    }
    // endregion

    // region fragment overrides
    @Override
    public void onResume()
    {
        super.onResume();
        // A user-info reply that came while paused was not received, so it is requested again.
        if (didRequestUserInfo)
            RequestDispatcher.getUserInfo(getContext());
        refreshView(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // With this cleared, the first refresh after coming back only runs if this tab is the
        // current one (see refreshView(boolean)).
        canRefreshFromResume = false;
        didTapAccountSetting = false;
    }

    @Override
    public void refreshView(boolean smartUpdate) {
        RewriteActivity activity = (RewriteActivity)getActivity();
        // Example: after onPause sets canRefreshFromResume to false, a resume while another tab is
        // shown skips the refresh; if the current tab is a RewriteAccountContainerFragment, it
        // refreshes and sets the flag back to true.
        if (canRefreshFromResume || (activity != null && activity.currentTab.getClass() == RewriteAccountContainerFragment.class))
            refreshView();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        canRefreshFromResume = true;
        displayActionBarTitle(getString(R.string.toolbarAccount), false);
        // Returning from a screen opened by a tap ends up here, which makes the rows tappable
        // again.
        didTapAccountSetting = false;
    }

    @Override
    public void onReceivedBundle(Bundle result)
    {
        // Only user-info replies are handled here; every other request code goes to the base
        // class.
        if (result.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO)
            onGetUserInfoComplete(result);
        else
            super.onReceivedBundle(result);
    }
    // endregion

    // region volley response
    public void onGetUserInfoComplete(Bundle result)
    {
        // Replies that arrive before the first refresh only end a pending loading state.
        if (canRefreshFromResume)
        {
            // Ends the LOADING_HIDE_CONTENT state set when payment options started the fetch.
            loadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);

            UserJson user = SharedPrefManager.getUser();
            RewriteActivity activity = (RewriteActivity)getActivity();
            if (didRequestUserInfo)
            {
                didRequestUserInfo = false;
                // Must be cleared before the retry below, because showAccountSetting ignores every
                // call while this flag is set.
                didTapAccountSetting = false;
                // If the refreshed user is still unvalidated and this tab is current, show the
                // email validation dialog. Otherwise, once validated, retry payment options with
                // the refreshed user.
                if (!user.accountValidated && activity.currentTab != null && activity.currentTab instanceof RewriteAccountContainerFragment)
                    activity.showButtonDialog(DialogConfig.DIALOG_EMAIL_VALIDATION, getString(R.string.dialogEmailValidationTitle), getString(R.string.dialogValidationRequiredMessage, user.email));

                else if (user.accountValidated)
                    showAccountSetting(AccountItemType.PAYMENT_OPTIONS);
            }
        }
        else if (didRequestUserInfo)
        {
            // A requested reply that arrives before this screen is refreshed still ends the
            // loading state.
            didRequestUserInfo = false;
            // The flag is cleared here too, so a later reply or resume does not act on this
            // finished request.
            loadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
        }
    }
    // endregion

    // region helpers
    public void showAccountSetting(AccountItemType type)
    {
        if (!didTapAccountSetting)
        {
            didTapAccountSetting = true;

            // These three rows open WebActivity; the URL starts as the terms-of-use address, and
            // the privacy policy and help branches replace it along with the title.
            if (type == AccountItemType.PRIVACY_POLICY || type == AccountItemType.TERMS_OF_SERVICE || type == AccountItemType.HELP)
            {
                // With no stored user, "US" is passed as the country.
                String url = Util.getTermsOfUseUrl(SharedPrefManager.getUser() == null ? "US" : SharedPrefManager.getUser().country);
                String title = type.getSettingText(getContext());
                if (type == AccountItemType.PRIVACY_POLICY)
                {
                    url = Util.getPrivacyPolicyUrl();
                    title = getString(R.string.createAccountPrivacyPolicy);
                }

                else if (type == AccountItemType.HELP)
                {
                    title = getString(R.string.accountHelp);
                    url = "https://vendor.example/apphelp/";
                }

                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webTitle", title);
                intent.putExtra("webUrl", url);
                // RETURN_TO_ACCOUNT_SETTING is the request code for the returning result.
                getActivity().startActivityForResult(intent, ActivityRequestCode.RETURN_TO_ACCOUNT_SETTING.getId());
            }

            else if (type == AccountItemType.PAYMENT_OPTIONS)
            {
                UserJson user = SharedPrefManager.getUser();
                // An unvalidated user triggers a user-info refresh rather than opening payment
                // options; onGetUserInfoComplete decides what happens next.
                if (!user.accountValidated)
                {
                    RequestDispatcher.getUserInfo(getContext());
                    didRequestUserInfo = true;
                    loadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
                    // Returning here leaves didTapAccountSetting set, so taps are ignored until
                    // the reply arrives.
                    return;
                }

                Intent intent = new Intent(getContext(), RewritePaymentProviderActivity.class);
                intent.putExtra("paymentOptionsEditMode", true);
                getActivity().startActivityForResult(intent, ActivityRequestCode.PAYMENT_OPTIONS.getId());
            }

            else if (type == AccountItemType.SIGN_OUT)
            {
                ((RewriteActivity)getActivity()).onSignOutClicked();
                // Sign-out opens no screen of its own that would later lead to refreshView, so the
                // tap guard is cleared at once.
                didTapAccountSetting = false;
            }

            else
            {
                Intent intent = new Intent(getContext(), RewriteAccountActivity.class);
                // RewriteAccountActivity receives the row's id and uses it to choose which setting
                // to show.
                intent.putExtra("accountSettingType", type.getId());

                int requestCode = ActivityRequestCode.RETURN_TO_ACCOUNT_SETTING.getId();
                // A promo-code tap with no checked-in location returns under a different request
                // code, so the activity's result handling can tell the two cases apart.
                if (type == AccountItemType.REDEEM_PROMO_CODES && SharedPrefManager.getCheckedInLocation() == null)
                    requestCode = ActivityRequestCode.RETURN_TO_PLAY_MUSIC_TO_REDEEM_CODE.getId();

                getActivity().startActivityForResult(intent, requestCode);
            }
        }
    }
    // endregion
}
