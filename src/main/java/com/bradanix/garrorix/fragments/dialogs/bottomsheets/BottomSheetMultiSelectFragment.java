/*
 * Shows a bottom sheet that offers to play a set of selected songs either as priority or as normal
 * plays, with the song count, the location name and the credit cost of each option. setupDialog
 * builds the views through getDialogContentView and then calls refreshView. refreshView prices
 * both options with PlayAllParams.createPlayAll and caches the balance and costs in fields. Those
 * fields drive the priority styling and the priority click check. The chosen mode goes to
 * MultiSelectPrioritySelectedListener, which must be set before a button is pressed because it is
 * called without a null check. The sheet dismisses itself after a choice, when hidden, and on
 * pause.
 */
package com.bradanix.GarroRix.fragments.dialogs.bottomsheets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.TextViewCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.fragments.IBaseFragmentListener;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.PlayAllParams;
import com.bradanix.GarroRix.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetMultiSelectFragment extends BottomSheetDialogFragment {

    private MultiSelectPrioritySelectedListener mMultiSelectPriorityListener;
    private TextView mTextViewTitle;
    private TextView mTextViewSongCount;
    private TextView mTextViewLocationName;
    private LinearLayout mLinearLayoutPlayPriority;
    private TextView mTextViewPriorityCredits;
    private TextView mTextViewPriorityText;
    private LinearLayout mLinearLayoutPlayNormal;
    private TextView mTextViewNormalCredits;

    public int mSelectionCode;
    public String mPromoCode;
    public String bottomSheetTitle;

    protected IBaseFragmentListener mFragmentListener;

    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    public interface MultiSelectPrioritySelectedListener {
        void playSelected(boolean isPriority);
    }

    private PlayAllParams mPlayAllParams;
    private UserJson mUserJson;
    private LocationJson mLocation;
    private DeviceJson mDevice;
    /**
     * These are rewritten by calculateCosts on every refreshView, so the priority click handler
     * compares the values from the latest refresh, not those from when the view was built.
     */
    int creditsBalance = 0;
    int priorityCost = 0;
    int normalCost = 0;


    public void setMultiSelectPriorityListener(MultiSelectPrioritySelectedListener mMultiSelectPriorityListener) {
        this.mMultiSelectPriorityListener = mMultiSelectPriorityListener;
    }

    /**
     * userJson may be null and is checked wherever it is used; play params, location and device
     * are dereferenced unchecked when the view is built.
     */
    public BottomSheetMultiSelectFragment(PlayAllParams playAllParams, UserJson userJson, LocationJson locationJson, DeviceJson deviceJson) {
        mPlayAllParams = playAllParams;
        mUserJson = userJson;
        mLocation = locationJson;
        mDevice = deviceJson;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mFragmentListener = (IBaseFragmentListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString() + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public void onResume() {
        // Recomputes costs on every resume so the labels and the affordability check follow the
        // current balance.
        super.onResume();
        refreshView();
    }

    @Override
    public void onPause() {
        // The sheet is dismissed on pause, so it never reappears after the app returns from the
        // background.
        super.onPause();
        dismiss();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = getDialogContentView(getContext());
        dialog.setContentView(contentView);

        // The cast relies on the content's parent being the bottom-sheet frame placed in a
        // CoordinatorLayout by the dialog.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) (((View) contentView.getParent())).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        refreshView();

        // A peek height of 2000 px makes the sheet open at or near full height instead of a short
        // collapsed strip.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
            ((BottomSheetBehavior) behavior).setPeekHeight(2000);
        }
    }

    /**
     * Inflates the layout, binds the views and fills in the static text, for example
     * "songs.size()" formatted into the multiSelectSongs string. The priority button is removed
     * entirely when the device does not support priority.
     */
    public View getDialogContentView(final Context context) {

        View content = View.inflate(context, R.layout.fragment_bottom_sheet_multiselect, null);

        mTextViewTitle = content.findViewById(R.id.tv_bottom_sheet_multiselect_title);
        mTextViewSongCount = content.findViewById(R.id.tv_bottom_sheet_multiselect_song_count);
        mTextViewLocationName = content.findViewById(R.id.tv_bottom_sheet_multiselect_location);

        mTextViewTitle.setText(getString(R.string.multiSelectTitle));
        mTextViewSongCount.setText(String.format(getString(R.string.multiSelectSongs), mPlayAllParams.songs.size()));
        mTextViewLocationName.setText(mLocation.name);

        mLinearLayoutPlayPriority = content.findViewById(R.id.ll_bottom_sheet_mulitselect_priority_button);
        mTextViewPriorityCredits = content.findViewById(R.id.tv_bottom_sheet_mulitselect_priority_credits);
        mTextViewPriorityText = content.findViewById(R.id.tv_bottom_sheet_mulitselect_priority_credits_text);

        if (mDevice.priority) {
            mLinearLayoutPlayPriority.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Affordability is checked at click time; when it fails, an error dialog is
                    // shown and this sheet is closed rather than left open.
                    if (canPlayPriority(priorityCost, creditsBalance)) {
                        pressedPlayPriority();
                    } else {
                        showPriorityUnavailableDialog();
                        dismiss();
                    }
                }
            });
        } else {
            mLinearLayoutPlayPriority.setVisibility(View.GONE);
        }

        mLinearLayoutPlayNormal = content.findViewById(R.id.ll_bottom_sheet_multieselect_normal_button);
        mTextViewNormalCredits = content.findViewById(R.id.tv_bottom_sheet_mulitselect_credits);

        mLinearLayoutPlayNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressedPlayNormal();
            }
        });

        return content;

    }

    /**
     * Returns without touching views when there is no device. calculateCosts must run before the
     * two style getters, because they read the fields it writes.
     */
    protected void refreshView() {

        if (mDevice == null) {
            return;
        }

        PlayAllParams playAllParamsPriority = calculatePlayAll(true);
        PlayAllParams playAllParamsNormal = calculatePlayAll(false);

        calculateCosts(playAllParamsPriority, playAllParamsNormal);

        TextViewCompat.setTextAppearance(mTextViewPriorityCredits, getPriorityCreditTextStyle());
        TextViewCompat.setTextAppearance(mTextViewPriorityText, getPriorityTextStyle());

        mTextViewPriorityCredits.setText(getCreditText(getContext(), playAllParamsPriority));
        mTextViewNormalCredits.setText(getCreditText(getContext(), playAllParamsNormal));
    }

    /**
     * The balance is the user's wallet in the device currency plus the location bonus, both in
     * pennies, converted to credits by the device. With no user it stays 0, so priority is then
     * affordable only when it costs 0 credits.
     */
    protected void calculateCosts(PlayAllParams playAllParamsPriority, PlayAllParams playAllParamsNormal) {
        int userBalance = 0;
        if (mUserJson != null) {
            userBalance = mDevice.convertPenniesToCredits(mUserJson.getBalance(mDevice.currency) + mLocation.getBonusBalance());
        }
        creditsBalance = userBalance;
        priorityCost = playAllParamsPriority.totalCredits;
        normalCost = playAllParamsNormal.totalCredits;
    }

    /**
     * An unaffordable priority option keeps its click listener but is drawn in the inactive style.
     */
    protected int getPriorityCreditTextStyle() {
        if (canPlayPriority(priorityCost, creditsBalance)) {
            return R.style.bottomSheetMultiSelectOptionCredits;
        } else {
            return R.style.TextInactive;
        }
    }

    protected int getPriorityTextStyle() {
        if (canPlayPriority(priorityCost, creditsBalance)) {
            return R.style.bottomSheetMultiSelectOption;
        } else {
            return R.style.TextInactive;
        }
    }

    /**
     * Bonus credits are added to the shown figure only when positive. For example, totalCredits 4
     * and totalBonusCredits 2 display 6, while a bonus of 0 displays 4.
     */
    protected String getCreditText(Context context, PlayAllParams playAllParams) {
        if (playAllParams.totalBonusCredits > 0) {
            return String.format(context.getString(R.string.creditsSmall), playAllParams.totalCredits + playAllParams.totalBonusCredits);
        } else {
            return String.format(context.getString(R.string.creditsSmall), playAllParams.totalCredits);
        }
    }

    /**
     * Normal play has no balance check here; the listener decides what follows.
     */
    private void pressedPlayNormal() {
        mMultiSelectPriorityListener.playSelected(false);
        dismiss();
    }

    private void pressedPlayPriority() {
        mMultiSelectPriorityListener.playSelected(true);
        dismiss();
    }

    /**
     * Only STATE_HIDDEN acts: swiping the sheet away dismisses the fragment, so it is not left
     * attached with an invisible sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            dismiss();
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            };

    /**
     * The wallet passed in is null when there is no user; the same song list is priced for both
     * modes.
     */
    protected PlayAllParams calculatePlayAll(boolean isPriority) {
        return PlayAllParams.createPlayAll(mLocation, mDevice, mUserJson != null ? mUserJson.getWallet(mDevice.currency) : null, mPlayAllParams.songs, isPriority);
    }

    /**
     * Builds a single-button error dialog (no second button text or listener) and shows it on this
     * fragment's fragment manager.
     */
    private void showPriorityUnavailableDialog() {
        String title, msg, btnText;
        title = getString(R.string.multiSelectPriorityUnavailableDialogTitle);
        msg = getString(R.string.multiSelectPriorityUnavailableDialogMsg);
        btnText = getString(R.string.receiptButtonOk);
        int dialogStyle = DialogConfig.DIALOG_ERROR.ordinal();

        Util.createDialog(getActivity(), title, msg, btnText, null, dialogStyle, null).show(getFragmentManager());
    }

    /**
     * Equal values count as affordable: a cost of 5 with a balance of 5 returns true, and a cost
     * of 6 returns false.
     */
    private boolean canPlayPriority(int priorityCost, int balance) {
        return priorityCost <= balance;
    }

}
