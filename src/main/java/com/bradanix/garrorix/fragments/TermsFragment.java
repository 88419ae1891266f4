/*
 * Shows a terms-of-use page in a web view and turns the user's answer into either a server update
 * or a dismissal or logout. The host activity must implement TermsFragmentListener. onAttach
 * stores it, and every callback here goes through it. The caller is expected to set currency,
 * country and wallet mode with setParams before the first onResume, which loads the page once from
 * those values. Agreeing sends an update-user request. When that result arrives through
 * onReceivedBundle and succeeds, a user-info request follows, and only the second success
 * dismisses the terms. Declining either dismisses without agreement in wallet mode or logs the
 * user out.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.Util;

public class TermsFragment extends AblFragment {
    private WebView mWebView;
    private String mCurrency;
    private String mCountry;
    /**
     * Chooses what declining does. It defaults to false, so declining logs the user out if
     * setParams never set it.
     */
    private boolean mForWallet = false;
    /**
     * Set on the first onResume so the page is loaded only once, and later resumes do not reload
     * it.
     */
    private boolean mUrlLoaded = false;

    /**
     * Valid only after onAttach has stored the activity as the listener.
     */
    private TermsFragmentListener getFragmentListener(){
        return (TermsFragmentListener) mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Rethrowing with the activity's name makes a host that lacks the interface fail at
            // attach time, not at the first callback.
            mFragmentListener = (TermsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement TermsFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Only the update-user and user-info results are handled here; any other request code goes
        // to the base class.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.UPDATE_USER) {
            onUpdateUserComplete(bundle);
        }
        else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
            onGetUserInfoComplete(bundle);
        }
        else {
            super.onReceivedBundle(bundle);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_terms, container, false);

        mWebView = (WebView) v.findViewById(R.id.webview_terms);
        TextView tvAgree = (TextView) v.findViewById(R.id.tv_agree);
        TextView tvNotAgree = (TextView) v.findViewById(R.id.tv_not_agree);

        // Keeps link navigation inside this web view instead of leaving the screen.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onAgreeClicked();
            }
        });

        tvNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNotAgreeClicked();
            }
        });

        return v;
    }

    @Override
    public void onResume(){
        super.onResume();

        // Render the terms URL in the web view once; falls back to the currency when no country is set.

        if (!mUrlLoaded) {
            mUrlLoaded = true;

            String country = mCountry != null ? mCountry : mCurrency;

            String urlToPoint = Util.getTermsOfUseUrl(country);
            // With the cache off, the current terms are fetched from the network each time the
            // page is loaded.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebView.loadUrl(urlToPoint);
        }
    }

    /**
     * Country and currency are used twice: once to build the terms URL in onResume and again in
     * the update sent on agreement.
     */
    public void setParams(String currency, String country, boolean forWallet){
        mCurrency = currency;
        mCountry = country;
        mForWallet = forWallet;
    }

    public void onNotAgreeClicked(){
        if (mForWallet) {
            //dismiss terms without agreement
            getFragmentListener().dismissTerms(false);

        } else {
            //log user out
            getFragmentListener().logUserOut();
        }
    }

    public void onAgreeClicked(){
        // The progress dialog is hidden in this fragment only after both the update and the
        // user-info requests succeed.
        getFragmentListener().showProgressDialog(getString(R.string.requestUpdateUser));
        RequestDispatcher.updateUser(getActivity(), true, mCountry, mCurrency);
    }

    private void onUpdateUserComplete(Bundle bundle) {
        // The listener interprets the result bundle. Only SUCCESS goes on to refresh the user
        // info, so the terms stay on screen otherwise.
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, false, false);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            RequestDispatcher.getUserInfo(getActivity());
        }
    }

    private void onGetUserInfoComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, false, false);

        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            // The listener is told the user agreed before the progress dialog is hidden.
            getFragmentListener().dismissTerms(true);
            getFragmentListener().hideProgressDialog();
        }
    }

    /**
     * showProgressDialog, hideProgressDialog and onCallComplete, which are called on the listener
     * above, come from the inherited IBaseFragmentListener.
     */
    public interface TermsFragmentListener extends IBaseFragmentListener {
        void logUserOut();

        void dismissTerms(boolean userAgreedToTerms);
    }
}
