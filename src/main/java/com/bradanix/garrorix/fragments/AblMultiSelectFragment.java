/*
 * Runs a multi-song "play all" purchase from a song list. When the user presses play, a bottom
 * sheet asks for a priority, the user's balance is saved, and PurchaseService starts with the
 * adapter's PlayAllParams. The service reports progress through local broadcasts, which are
 * received only between onResume and onPause. onReceivedPurchaseBundle sends each broadcast to the
 * start-of-item, update, success or failure handler. Every handler first checks
 * isValidPlayAllSession, and most of their UI work runs only when the host is
 * SongMultiSelectActivity. Per-item analytics properties are kept in the shared EventManager data
 * container: each new item sends the previous item's event, and completion sends the last one and
 * clears it.
 */
package com.bradanix.GarroRix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.SongMultiSelectActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.PurchaseWebResultError;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.WebResultError;
import com.bradanix.GarroRix.data.service.PurchaseService;
import com.bradanix.GarroRix.data.service.RewritePaymentsService;
import com.bradanix.GarroRix.fragments.dialogs.PurchaseSuccessDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.ReceiptDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.bottomsheets.BottomSheetMultiSelectFragment;
import com.bradanix.GarroRix.fragments.dialogs.constructors.MultiSelectDialogConstructor;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.staticdef.ReceiptDialogStatus;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.BonusProgressTracker;
import com.bradanix.GarroRix.util.PlayAllParams;
import com.bradanix.GarroRix.util.ReceiptDialogParams;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;
import com.bradanix.analytics.EventManagerDataContainer;

public class AblMultiSelectFragment extends AblFragment implements ReceiptDialogFragment.ReceiptDialogListener, PurchaseSuccessDialogFragment.SuccessDialogListener {


    protected CustomListView songListView;
    protected SongAdapter songAdapter;
    /**
     * Balance saved by startPlayAllService before any item is bought. onPurchaseStartForItem
     * rebuilds the stored user's balance as this value minus the bundle's multiSelectSpent, so it
     * must be set before the first item starts. Example: saved 20, spent 6 gives 14.
     */
    private int originalUserBalance = 0;


    // Broadcast Receivers
    protected BroadcastReceiver mPurchaseServiceReceiver = new BroadcastReceiver() {
        // A broadcast with no extras is ignored; otherwise the whole extras bundle is passed to
        // onReceivedPurchaseBundle.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            Bundle resultBundle = intent.getExtras();
            if(resultBundle != null){
                onReceivedPurchaseBundle(resultBundle);
            }
        }
    };


    /**
     * Dispatches on the serializable "requestCode". END_FAILURE and END_FAILURE_UNCONFIRMED share
     * the failure handler, and codes not listed here are dropped.
     */
    public void onReceivedPurchaseBundle(Bundle resultBundle){
        PurchaseService.PurchaseServiceRequestCode resultCode = (PurchaseService.PurchaseServiceRequestCode)resultBundle.getSerializable("requestCode");

        switch(resultCode){
            case UPDATE_LOADING_STATE:
                onPurchaseServiceUpdate();
                break;
            case END_SUCCESS:
                onPurchaseServiceComplete(resultBundle);
                break;
            case END_FAILURE:
            case END_FAILURE_UNCONFIRMED:
                onPurchaseServiceFailed(resultBundle);
                break;
            case START_FOR_ITEM:
                onPurchaseStartForItem(resultBundle);
                break;
            default:
                break;
        }
    }



    /**
     * The receiver is registered on the application-context LocalBroadcastManager for the PURCHASE
     * action. It is removed again in onPause, so broadcasts sent while the fragment is paused
     * never reach these handlers.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Register to receive purchase actions
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mPurchaseServiceReceiver,
                new IntentFilter("com.bradanix.GarroRix.data.service.purchase.notification.PURCHASE"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister purchase actions
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mPurchaseServiceReceiver);
    }

    @Override
    public void onReceivedBundle(Bundle resultBundle){
        // GET_USER_INFO responses are handled here because onPurchaseServiceComplete requests user
        // info; every other request code goes to the parent handler.
        if(resultBundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO){
            onGetUserInfoComplete(resultBundle);
        }
        else{
            super.onReceivedBundle(resultBundle);
        }
    }


    /**
     * Closes the progress dialog still showing after a completed run and redraws the nav bar with
     * the refreshed user. The bundle contents are not read.
     */
    private void onGetUserInfoComplete(Bundle resultBundle){
        hideProgressDialog();
        refreshNavBar();
    }


    /**
     * Shows an error dialog only when the session is valid, the host is SongMultiSelectActivity
     * and more than one song was queued; in any other case nothing happens. A
     * PurchaseWebResultError is mapped by transaction status, where INCOMPLETE_INITIALIZED and
     * INCOMPLETE_WAITING read as still in progress. Any other error is mapped by its webResult.
     */
    public void onPurchaseServiceFailed(Bundle resultBundle){

        if(isValidPlayAllSession()) {

            PlayAllParams playAllParams = songAdapter.getPlayAllParams();
            if (getActivity() instanceof SongMultiSelectActivity && (playAllParams.songs.size() > 1)) {

                PurchaseService.clearCache();

                hideProgressDialog(); //close progress dialog
                refreshView();

                WebResultError error = (WebResultError) resultBundle.getSerializable("error");
                ReceiptDialogParams receiptDialogParams = (ReceiptDialogParams) resultBundle.getParcelable("result");
                if (error == null) {
                    //Timeout
                    receiptDialogParams.message = getString(R.string.songPurchaseTimeoutPlayAllMessage);
                } else if (error instanceof PurchaseWebResultError) {
                    switch (((PurchaseWebResultError) error).getTransactionStatus()) {
                        case INCOMPLETE_INITIALIZED:
                        case INCOMPLETE_WAITING:
                            receiptDialogParams.message = getString(R.string.songPurchaseInProgressPlayAllMessage);
                            break;
                        default:
                            receiptDialogParams.message = getString(R.string.songPurchaseFailurePlayAllMessage);
                            break;
                    }
                } else {
                    switch (error.webResult) {

                        case INCOMPLETE_PURCHASE:
                            receiptDialogParams.message = getString(R.string.songPurchaseInProgressMessage);
                            break;
                        case INVALID_PURCHASE:
                            receiptDialogParams.message = getString(R.string.songPurchaseInvalidPurchaseMessage);
                            break;
                        case INVALID_PROMO_CODE:
                            receiptDialogParams.message = getString(R.string.songPurchaseInvalidPromoCodeMessage);
                            break;

                        case PROMO_CODE_UNAVAILABLE:
                            receiptDialogParams.message = getString(R.string.errorMessagePromoCodeUnavailable);
                            break;

                        case INSUFFICIENT_BALANCE:
                            receiptDialogParams.message = getString(R.string.songPurchaseInvalidBalanceMessage);
                            break;

                        case FREE_PLAY_NO_LONGER_AVAILABLE:
                            receiptDialogParams.message = getString(R.string.errorMessageFreePlayNoLongerAvailable);
                            break;

                        default:
                            // The server's resultText is used when present; otherwise the
                            // webResult's pretty text is used. This is the only branch that also
                            // changes the dialog status.
                            receiptDialogParams.message = error.resultText != null ? error.resultText : error.webResult.getPrettyText();

                            //Assign ReceiptDialogStatus.ERROR to outcome variable to force dialog's skull & crossbones image
                            receiptDialogParams.status = ReceiptDialogStatus.ERROR;

                    }
                }
                showErrorDialog(receiptDialogParams);
            }
        }
    }


    /**
     * Builds an error-style multi-select dialog from params.message alone. The status and other
     * fields set by the failure handler are not passed to the builder.
     */
    public void showErrorDialog(ReceiptDialogParams params){
        MultiSelectDialogConstructor builder = new MultiSelectDialogConstructor(getContext(), DialogConfig.DIALOG_ERROR);
        builder.setMessage(params.message);
        Util.showButtonDialog(builder);
    }


    /**
     * Called as the service begins each queued item. The adapter is first reordered by the saved
     * priority. For multi-song runs in SongMultiSelectActivity, the method then updates the
     * progress text, writes the reduced balance to the stored user and refreshes the nav bar. It
     * also rotates the analytics event: any pending event from the previous item is sent, and new
     * properties are built for this item, to be sent when the next item starts or the run
     * completes.
     */
    public void onPurchaseStartForItem(Bundle resultBundle){


        if(isValidPlayAllSession()) {

            // Update play all order
            songAdapter.updatePlayAll(songAdapter.getPlayAllParams().priority);

            // notify adapter of any changes to display/order of the list
            songAdapter.notifyDataSetChanged();

            PlayAllParams playAllParams = songAdapter.getPlayAllParams();

            if (getActivity() instanceof SongMultiSelectActivity && (playAllParams.songs.size() > 1)) {

                PurchaseService.clearCache();

                // The bundle position is shifted up by one for display. A value of 0 shows as 1,
                // and when the key is absent the default of 1 shows as 2.
                int pos = resultBundle.getInt("purchasePosition", 1) + 1;
                showMultiSelectProgressDialog(pos);

                UserJson user = SharedPrefManager.getUser();
                int multiSelectSpent = resultBundle.getInt("multiSelectSpent", 0);

                if (user != null) {
                    // The balance is recomputed from originalUserBalance each time rather than
                    // reduced step by step, so multiSelectSpent is treated as the running total
                    // for the whole run.
                    user.setBalance(Applic.getContext(), RewritePaymentsService.dataHolder.getCurrency(), originalUserBalance - multiSelectSpent);
                    SharedPrefManager.setUser(user);
                }
                //This will update user balance and purchased songs count before starting next song album request
                refreshNavBar();


                SongJson song = resultBundle.getParcelable("result");
                SongJson.SongPurchaseType purchaseType = (SongJson.SongPurchaseType) resultBundle.getSerializable("purchaseType");
                String transactionId = resultBundle.getString("transactionId", "");
                int purchasePrice = resultBundle.getInt("purchasePrice", 0);
                SelectionCode selectionCode = SelectionCode.getFromId(resultBundle.getInt("selectionCode", -1));

                EventManagerDataContainer dataContainer = EventManager.getInstance(Applic.getContext()).dataContainer;

                if (dataContainer.purchaseEventProperties != null) {
                    //Send previous purchase for item event before moving on to the next item in the list
                    BarLinkEventUtil.sendPurchaseEvent(Applic.getContext(), dataContainer.purchaseEventProperties);
                }


                //Favorite Location Engagement Tracking
                boolean isFavoriteLocation = Util.isFavoriteLocation(SharedPrefManager.getCheckedInLocation());
                // These properties stay pending in the shared container until the next item's
                // start or the completion handler sends them.
                dataContainer.purchaseEventProperties = BarLinkEventUtil.createPurchaseEventProperties(
                        transactionId,
                        song,
                        purchaseType,
                        purchasePrice,
                        selectionCode,
                        SharedPrefManager.getCheckedInLocation(),
                        SharedPrefManager.getCheckedInDevice(),
                        SharedPrefManager.getGeocode(),
                        isFavoriteLocation,
                        BarLinkEventUtil.getUserEmail());
            }
        }
    }


    /**
     * The pending event for the last item is sent and then set to null, so a later start cannot
     * send it a second time. In SongMultiSelectActivity the method then requests fresh user and
     * location info. The user-info response reaches onGetUserInfoComplete through
     * onReceivedBundle, and that is where the progress dialog is closed. After the requests, the
     * cache is cleared, the selection is reset and the view is refreshed.
     */
    public void onPurchaseServiceComplete(Bundle resultBundle){

        if(isValidPlayAllSession()) {
            //Send purchase for item event since we finished with the last item in the list
            EventManagerDataContainer dataContainer = EventManager.getInstance(Applic.getContext()).dataContainer;
            if (dataContainer.purchaseEventProperties != null) {
                BarLinkEventUtil.sendPurchaseEvent(Applic.getContext(), dataContainer.purchaseEventProperties);
                dataContainer.purchaseEventProperties = null;
            }

            if (getActivity() instanceof SongMultiSelectActivity) {

                //Refresh User and Location info to update total songs played
                if(SharedPrefManager.getCheckedInLocation() != null) {
                    RequestDispatcher.getUserInfo(Applic.getContext());
                    RequestDispatcher.getLocationInfo(Applic.getContext(), SharedPrefManager.getCheckedInLocation().id);
                }

                PurchaseService.clearCache();
                resetMultiSelection();
                refreshView();
            }
        }
    }


    /**
     * Loading-state broadcasts only redraw the view, and only in SongMultiSelectActivity with a
     * valid session.
     */
    public void onPurchaseServiceUpdate(){

        if(getActivity() instanceof SongMultiSelectActivity) {
            if (isValidPlayAllSession()) {
                refreshView();
            }
        }
    }

    /**
     * Empty here; onPurchaseServiceComplete calls it after each finished run, so an overriding
     * class can clear its selection at that point.
     */
    public void resetMultiSelection() {
    }


    /**
     * Returns true when the bottom sheet is shown, which needs a valid session and at least one
     * selected song; otherwise returns false. The session check reads the songAdapter field, while
     * the params come from the adapter passed in. The selection code is converted to its play-all
     * form before the sheet receives the params. When the user picks a priority, the progress
     * dialog starts at position 1 and the service is started.
     */
    @Override
    public boolean pressedPlaySelected(SelectionCode selectionCode, SongAdapter songAdapter) {

        if (isValidPlayAllSession()) {
            PlayAllParams playAllParams = songAdapter.getPlayAllParams();

            if (playAllParams.songs.size() > 0) {

                playAllParams.selectionCode = SelectionCode.getPlayAllMethod(selectionCode);

                BottomSheetMultiSelectFragment bottomSheet = new BottomSheetMultiSelectFragment(playAllParams, SharedPrefManager.getUser(), SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice());
                bottomSheet.setMultiSelectPriorityListener(new BottomSheetMultiSelectFragment.MultiSelectPrioritySelectedListener() {
                    @Override
                    public void playSelected(boolean priorityPlay) {
                        showMultiSelectProgressDialog(1);
                        startPlayAllService(priorityPlay, SelectionCode.getPlayAllMethod(selectionCode));
                    }
                });
                bottomSheet.show(getFragmentManager(), getTag());
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a position range only for runs of more than one song, with lastPosition = position +
     * size - 1. For example, position 1 with 3 songs shows "(1/3)". A single song, or an invalid
     * session, shows the plain queuing message.
     */
    private void showMultiSelectProgressDialog(int position) {
        String message = getString(R.string.multiSelectQueuingSong);
        if (isValidPlayAllSession()) {
            PlayAllParams playAllParams = songAdapter.getPlayAllParams();
            int lastPosition =  position + playAllParams.songs.size() - 1;
            showProgressDialog(playAllParams.songs.size() > 1 ? String.format("%s (%d/%d)...", message, position, lastPosition) : message);
        } else {
            showProgressDialog(message);
        }
    }


    /**
     * Builds the first part as a 21sp medium purple line with the song count, followed by two
     * newlines, then appends a 16sp detail line. The detail line uses the free-play text when the
     * checked-in device is free-play, otherwise the bonus text when totalBonusCredits > 0,
     * otherwise the plain credits text with the location name. A checked-in location is required,
     * because location.name is read before any of these branches.
     */
    private SpannableStringBuilder buildConfirmationText(PlayAllParams playAllParams){
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String numSongsStr = String.format("%s\n\n", getString(R.string.multiSelectSongs, playAllParams.songs.size()));
        SpannableString numSongs = new SpannableString(numSongsStr);
        numSongs.setSpan(new AbsoluteSizeSpan(21, true), 0, numSongsStr.length(), 0);
        numSongs.setSpan(new TypefaceSpan("sans-serif-medium"), 0, numSongsStr.length(), 0);
        numSongs.setSpan(new ForegroundColorSpan(Applic.getContext().getResources().getColor(R.color.textColorPurple)), 0, numSongsStr.length(), 0);
        stringBuilder.append(numSongs);

        LocationJson location = SharedPrefManager.getCheckedInLocation();
        String details = getString(R.string.multiSelectMessage, playAllParams.totalCredits, location.name);
        DeviceJson device = SharedPrefManager.getCheckedInDevice();
        if(device != null && device.isFreeplay) {
            details = getString(R.string.multiSelectMessageFreePlay);
        } else if(playAllParams.totalBonusCredits > 0) {
            details = getString(R.string.multiSelectMessageBonusCredits, playAllParams.totalCredits, playAllParams.totalBonusCredits, location.name);
        }
        SpannableString detailsText = new SpannableString(details);
        detailsText.setSpan(new AbsoluteSizeSpan(16, true), 0, details.length(), 0);
        stringBuilder.append(detailsText);

        return stringBuilder;
    }


    //Called after selected play all song priority
    protected void startPlayAllService(boolean priority, SelectionCode selectionCode) {

        if(isValidPlayAllSession() ) {

            UserJson user = SharedPrefManager.getUser();
            // The host activity must be an AblActivity, because the updated params are saved on
            // it.
            AblActivity activity = (AblActivity)getActivity();
            DeviceJson device = SharedPrefManager.getCheckedInDevice();

            // Save the user's current balance before starting play all
            if(user != null){
                // The balance is read in the checked-in device's currency; the session check
                // already guarantees the device is not null here.
                originalUserBalance = user.getBalance(device.currency);
            }

            // Runs before the params are read, so the activity and the service both receive the
            // list in its reordered form.
            songAdapter.updatePlayAll(priority);

            PlayAllParams playAllParams = songAdapter.getPlayAllParams();
            playAllParams.selectionCode = selectionCode;

            // Save updated PlayAllParams to the activity
            activity.setPlayAllParams(playAllParams);

            // Besides the params, the service receives a BonusProgressTracker built from the
            // current location and device.
            PurchaseService.startAction(getContext(),playAllParams, new BonusProgressTracker(SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice()));
        }
    }


    /**
     * A retry restarts the run with the priority and selection code already stored in the
     * adapter's params. It does not show the progress dialog or reopen the bottom sheet. Without
     * an adapter the retry is ignored.
     */
    @Override
    public void onRetryPressed(String requestTag){

        if(songAdapter != null){
            startPlayAllService(songAdapter.getPlayAllParams().priority, songAdapter.getPlayAllParams().selectionCode);
        }
    }


    //Check if saved multiselect session is still valid
    private boolean isValidPlayAllSession() {

        // All five values must be non-null; if any is missing, for example no checked-in location,
        // every purchase handler does nothing.
        return (SharedPrefManager.getCheckedInLocation() != null
                && SharedPrefManager.getCheckedInDevice() != null
                && SharedPrefManager.getUser() != null
                && songAdapter != null && songAdapter.getPlayAllParams() != null);
    }


    public void onPlaySelectedPressed() {
    }


    /**
     * Listener callbacks from the implemented dialog interfaces; dismissing either dialog takes no
     * action here.
     */
    @Override
    public void onReceiptDismissed(){

    }

    @Override
    public void onSuccessDismissed(int balance) {

    }
}
