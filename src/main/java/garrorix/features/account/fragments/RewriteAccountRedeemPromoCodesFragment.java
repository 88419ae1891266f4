/*
 * Lets a checked-in user type a promo code, send it to the server and see how many songs it adds
 * at the current venue. The checked-in location is read from SharedPrefManager when the view is
 * built and again on every resume, and an error dialog appears on resume if none is set.
 * Submitting shows a progress dialog and fires an asynchronous request. The reply comes back
 * through onReceivedBundle, which hides the progress dialog and picks a success or error dialog.
 * On success the stored location's bonus balance is overwritten with the balance from the reply.
 */
package garrorix.features.account.fragments;

import garrorix.features.account.R;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.DialogConfig;
import garrorix.libraries.base.data.NavData;
import garrorix.libraries.base.data.RequestCode;
import garrorix.libraries.base.data.json.DeviceJson;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.base.data.json.PromoCodeJson;
import garrorix.libraries.base.util.SharedPrefManager;
import garrorix.libraries.network_bridge.request.RequestDispatcher;
import garrorix.libraries.network_bridge.request.Response;
import garrorix.libraries.ui_components.activities.BaseActivity;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;
import garrorix.libraries.ui_components.fragments.AblFragment;
import garrorix.libraries.ui_components.util.BaseNavigator;
import garrorix.libraries.ui_components.util.UIUtil;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

public class RewriteAccountRedeemPromoCodesFragment extends AblFragment {
    /**
     * Passed as the last format argument of the success message.
     */
    private static int MAX_EXPIRATION_DAYS = 120;
    /**
     * Checked-in venue. Null means nothing is checked in, which keeps the submit button disabled
     * and brings up the no-location dialog on resume.
     */
    private LocationJson currentLocation;
    AMITextFieldLayout codeField;
    Button submitButton;
    TextView locationTextView;
    TextView wrongLocationTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_rewrite_account_redeem_promo_codes, container, false);
        submitButton = mRootView.findViewById(R.id.button_redeem_promo_code_submit);
        // Starts disabled because the code field is empty; the text listener below turns it on.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> validateCode());
        currentLocation = SharedPrefManager.INSTANCE.getCheckedInLocation();
        locationTextView = mRootView.findViewById(R.id.tv_redeem_promo_location_text);
        // Without a checked-in location the label keeps the text from the layout.
        if (currentLocation != null) {
            locationTextView.setText(getString(R.string.redeemPromoVenueLocation, currentLocation.name));
        }


        // Highlight the venue select part of the wrong location message
        String venueSelectText = getString(R.string.redeemPromoWrongLocationHere);
        String wrongLocationText = getString(R.string.redeemPromoWrongLocation);
        SpannableString str = new SpannableString(wrongLocationText);

        // The here-phrase must occur inside the full message; if it is missing the index is -1 and
        // setSpan throws.
        int venueSelectIndex = wrongLocationText.indexOf(venueSelectText);
        int clickListenerEndIndex = venueSelectIndex + venueSelectText.length();

        int colorAccent = UIUtil.fetchColorFromAttribute(getActivity(), R.attr.colorAccent);
        // Example: a phrase starting at index 20 with length 4 colours the range [20, 24).
        str.setSpan(new ForegroundColorSpan(colorAccent), venueSelectIndex, clickListenerEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wrongLocationTextView = mRootView.findViewById(R.id.tv_redeem_promo_wrong_location);
        wrongLocationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        wrongLocationTextView.setText(str);
        wrongLocationTextView.setHighlightColor(getResources().getColor(R.color.colorPrimary));

        // The listener sits on the whole text view, so a tap anywhere on the message, not only on
        // the coloured phrase, opens venue selection and finishes this activity.
        wrongLocationTextView.setOnClickListener(v -> {
            BaseNavigator.INSTANCE.navigate(getActivity(), new NavData(NavData.Action.GoToChooseVenue));
            getActivity().finish();
        });

        codeField = mRootView.findViewById(R.id.tf_redeem_promo_code);
        codeField.addTextChangedListener(new AMITextFieldLayout.AMITextFieldTextChangeListener() {
            @Override
            public void beforeTextChanged(AMITextFieldLayout layout, CharSequence s, int start, int count, int before) {

            }

            @Override
            public void onTextChanged(AMITextFieldLayout layout, CharSequence s, int start, int before, int count) {
                // Checked on every edit. Typing one character while a location is set enables the
                // button, and deleting it disables the button again.
                submitButton.setEnabled(s.length() > 0 && currentLocation != null);
            }

            @Override
            public void afterTextChanged(AMITextFieldLayout layout, Editable s) {

            }
        });
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so that a location chosen on another screen is picked up here.
        currentLocation = SharedPrefManager.INSTANCE.getCheckedInLocation();
        if (currentLocation == null) {
            showNoLocationDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard so it does not stay open over the next screen.
        UIUtil.hideKeyboard(codeField.editText);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        // Only replies tagged REDEEM_PROMO_CODE are handled here; any other bundle goes to the
        // base class.
        if (bundle.getSerializable("requestCode") == RequestCode.REDEEM_PROMO_CODE) {
            onRedeemCodeResponse(bundle);
        } else {
            super.onReceivedBundle(bundle);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        displayActionBar(getString(R.string.accountRedeemPromoCode));
    }

    private void selectLocation() {
        NavHostFragment.findNavController(this).navigate(RewriteAccountRedeemPromoCodesFragmentDirections.actionPromoFragmentToPromoSuccessVenueFragment());
    }

    private void validateCode() {
        String code = codeField.getText().toString();
        // The cast requires the host to be a BaseActivity. The result arrives later through
        // onReceivedBundle, which hides this progress dialog.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showProgressDialog(getString(R.string.progressRedeemCode));
        RequestDispatcher.redeemPromoCode(baseActivity, code);
    }

    private void onRedeemCodeResponse(Bundle bundle) {
        Response response = bundle.getParcelable("result");
        // The progress dialog is closed before any branch runs, whatever the outcome.
        baseActivity.hideProgressDialog();
        // Every non-success code except INVALID_PROMO_CODE_TYPE ends in the same error dialog
        // showing that code's pretty text. Only the invalid-type case builds its own message.
        if (response.isSuccessfulResponse()) {
            PromoCodeJson promoCodeJson = (PromoCodeJson) response.getResult();
            onRedeemCodeComplete(promoCodeJson);
        } else if (response.getResultCode() == Response.WebResult.INVALID_PROMO_CODE_TYPE) {
            showInvalidCodeDialog();
        } else if (response.getResultCode() == Response.WebResult.PROMO_CODE_UNAVAILABLE ||
                response.getResultCode() == Response.WebResult.INVALID_LOCATION_FOR_PROMO ||
                response.getResultCode() == Response.WebResult.EXPIRED_PROMO_CODE ||
                response.getResultCode() == Response.WebResult.INVALID_PROMO_CODE) {
            baseActivity.showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogErrorTitle), response.getResultCode().getPrettyText());
        } else if (response.getResultCode() == Response.WebResult.MAXIMUM_PROMOS_REACHED) {
            baseActivity.showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogErrorTitle), response.getResultCode().getPrettyText());

        } else {
            baseActivity.showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogErrorTitle), response.getResultCode().getPrettyText());
        }
    }

    private void onRedeemCodeComplete(PromoCodeJson promoCodeJson) {
        LocationJson currentLocation = SharedPrefManager.INSTANCE.getCheckedInLocation();
        // With no checked-in location, nothing is stored and no dialog is shown.
        if (currentLocation != null) {
            // The reply carries the new total, so the difference from the stored balance is what
            // the code added. Example: stored 100 and reply 300 give 200 credits, which is 4 songs
            // at a price of 50; 220 credits also gives 4 because integer division drops the
            // remainder.
            int creditsEarned = promoCodeJson.bonusBalance - currentLocation.bonusBalance;
            currentLocation.bonusBalance = promoCodeJson.bonusBalance;
            SharedPrefManager.INSTANCE.setCheckedInLocation(currentLocation);
            DeviceJson device = SharedPrefManager.INSTANCE.getCheckedInDevice();
            // Uses 50 credits per song when no device is checked in or its base price is the
            // NULL_NUMBER marker.
            int unitPrice = device == null || device.basePrice == Constant.NULL_NUMBER ? 50 : device.basePrice;
            showConfirmRedeemCode(currentLocation.name, creditsEarned / unitPrice);
        }
    }

    private void showConfirmRedeemCode(String locationName, int songsAvailable) {
        String title = getString(R.string.dialogTitleRedeemCodeConfirm);
        // The format arguments are, in order, the song count, the venue name and
        // MAX_EXPIRATION_DAYS.
        String body = getString(R.string.dialogTitleRedeemCodeMsg, songsAvailable, locationName, MAX_EXPIRATION_DAYS);
        baseActivity.showButtonDialog(DialogConfig.DIALOG_SUCCESS_PROMO_CODE, title, body);
    }

    private void showNoLocationDialog() {
        baseActivity.showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogErrorTitle), getString(R.string.dialogTitleRedeemCodeNoLocationMsg));
    }

    private void showInvalidCodeDialog() {
        LocationJson location = SharedPrefManager.INSTANCE.getCheckedInLocation();
        // A checked-in venue with a jukebox gets the not-valid-for-jukeboxes text. Any other case,
        // including no location at all, gets the only-valid-for-jukeboxes text.
        String msg = (location != null && location.getJukebox() != null)
                ? getString(R.string.redeemCodeErrorNotValidForJukeboxes)
                : getString(R.string.redeemCodeErrorOnlyValidForJukeboxes);
        baseActivity.showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogErrorTitle), msg);
    }
}
