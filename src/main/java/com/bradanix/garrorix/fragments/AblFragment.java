/*
 * Base fragment that holds paging fields, listens for local broadcasts while resumed, and drives
 * the support action bar and shared dialogs for the screens that extend it. A receiver is
 * registered in onResume and removed in onPause, so onReceivedBundle only fires between the two,
 * and subclasses override it along with empty hooks such as refreshData, showSuccessDialog and
 * refreshNavBar. The title overloads route into the five-argument displayActionBar, the view
 * overloads into the three-argument displayActionBarCustomView, and both end by resizing the
 * toolbar. Selecting a song checks sign-in, asks the dispatcher to check favorites, and opens a
 * play bottom sheet unless one is already on top.
 */
package com.bradanix.GarroRix.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.SongAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogBuilder;
import com.bradanix.GarroRix.fragments.dialogs.AlertDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.EditTextDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.LoadingDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.PurchaseSuccessDialogFragment;
import com.bradanix.GarroRix.fragments.dialogs.bottomsheets.BottomSheetPlayDialogFragment;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogRequestCode;
import com.bradanix.GarroRix.staticdef.SelectionCode;
import com.bradanix.GarroRix.util.PlayAllParams;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;
import com.bradanix.analytics.events.ScreenViewEvent;

import java.util.List;

/**
 * A {@link Fragment} that keeps track of the page number and results per page,
 * and displays the {@link Toolbar} and related dialogs
 */
public class AblFragment extends Fragment {

    /**
     * Combines the concrete class's simple name with this instance's hash code, so two instances
     * of the same screen produce distinct tags, e.g. a subclass named SongsFragment with hash
     * 12345 logs as "SongsFragment 12345".
     */
    protected final String LOG_TAG = String.format(Constant.LOCALE, "%s %d", getClass().getSimpleName(), hashCode());
    /**
     * Never assigned in this class, so it stays null until something else sets it.
     */
    protected IBaseFragmentListener mFragmentListener;

    /**
     * The two page counters start one apart (1 and 0) and the page size defaults to 40; nothing in
     * this class changes any of them.
     */
    protected int mPage = 1;
    protected int mDisplayPage = 0;
    protected int mResultsPerPage = 40;
    /**
     * Fixed request codes 2 and 4 shared by every subclass; this class itself does not read them.
     */
    protected final static int REQUEST_CODE_LOCATION_DISK_PERMISSIONS = 2;
    protected final static int REQUEST_CODE_CAMERA = 4;

    /**
     * False by default, so refreshView(boolean) does nothing until a subclass sets this to true.
     */
    protected boolean canRefreshFromResume = false;

    @Override
    public void onResume() {
        super.onResume();
        // getIntentFilter is called afresh at each resume, so a subclass override changes which
        // actions this receiver gets from then on.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(broadcastReceiver, getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, this keeps broadcasts from reaching a paused
        // fragment, so onReceivedBundle never runs while paused.
        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(broadcastReceiver);
    }

    public IntentFilter getIntentFilter() {
        // Default filter matches a single action; subclasses override this to receive others.
        return new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY");
    }

    protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Intents without extras are dropped, so onReceivedBundle always receives a non-null
            // Bundle.
            if (bundle != null) {
                onReceivedBundle(bundle);
            }
        }
    };

    /**
     * Empty hook that subclasses override to react to the extras of a received broadcast.
     */
    public void onReceivedBundle(Bundle bundle) {

    }

    /**
     * Indicates what to perform on resume
     */
    public void refreshView(boolean fromEditProfile) {
        // Only canRefreshFromResume gates the call; when it is false the method returns without
        // doing anything.
        if (canRefreshFromResume) {
            refreshView();
        }
    }

    /**
     * Used when there is data to load regardless of the
     * value of the variable in {@link #refreshView(boolean)}
     */
    public void refreshView() {
        // No screen-view event is sent while detached, since the event is built from the activity;
        // it is tagged with the concrete subclass's simple name, so each screen reports under its
        // own class.
        if (getActivity() != null) {
            ScreenViewEvent screenViewEvent = new ScreenViewEvent(getActivity(), getClass().getSimpleName());
            EventManager.getInstance(Applic.getContext()).publishEvent(screenViewEvent);
        }
    }

    /**
     * Used to refresh data from a different fragment.  For example,
     * when removing an item in an editable list, the same fragment is kept in the
     * backstack, so the backstack will not be reloaded and it will
     * not know the edits were made
     */
    public void refreshData() {

    }

    public AlertDialogFragment createDialog(String title, String message, String positiveText,
                                            String negativeText, AlertDialogFragment.ISimpleDialogListener listener) {
        // Delegates with a request code of -1.
        return createDialog(title, message, positiveText, negativeText, -1, listener);
    }

    public AlertDialogFragment createDialog(String title, String message, String positiveText,
                                            String negativeText, int requestCode, AlertDialogFragment.ISimpleDialogListener listener) {
        return Util.createDialog(getActivity(), title, message, positiveText, negativeText, requestCode, listener);
    }

    public AlertDialogFragment createPasswordDialog(String title, String message, String positiveText,
                                                    String negativeText, EditTextDialogFragment.EditTextDialogListener listener) {
        // Built on the current-password layout with allow-empty turned off, and tagged with the
        // CURRENT_PASSWORD ordinal as its request code so the listener can tell this dialog apart
        // from others.
        return new AlertDialogBuilder(getActivity())
                .setLayoutResId(R.layout.dialog_current_password)
                .setRequestCode(DialogRequestCode.CURRENT_PASSWORD.ordinal())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButtonText(positiveText)
                .setNegativeButtonText(negativeText)
                .setCancelable(true)
                .setAllowEmpty(false)
                .editTextCreate(listener);
    }

    public void displayActionBarTitle(String locationName, boolean showHomeAsUp) {
        // Passes both subtitle forms as null, so the subtitle view is hidden, and the options menu
        // is turned off.
        displayActionBar(locationName, null, null, showHomeAsUp, false);
    }

    public void displayActionBar(String locationName, String subtitle, boolean showHomeAsUp, boolean setHasOptionsMenu) {
        displayActionBar(locationName, subtitle, null, showHomeAsUp, setHasOptionsMenu);
    }

    public void displayActionBar(String locationName, String subtitle, boolean showHomeAsUp) {
        displayActionBar(locationName, subtitle, null, showHomeAsUp, false);
    }

    public void displayActionBar(String locationName, @Nullable SpannableStringBuilder spannedSubtitle, boolean showHomeAsUp) {
        // The plain subtitle is null here, so the spanned text is what the subtitle view shows.
        displayActionBar(locationName, null, spannedSubtitle, showHomeAsUp, false);
    }

    @SuppressLint("RestrictedApi")
    public void displayActionBar(String title, String subtitle, @Nullable SpannableStringBuilder spannableSubtitle, boolean showHomeAsUp, boolean setHasOptionsMenu) {
        Activity activity = getActivity();
        if (activity != null) {
            // The options-menu flag is set before invalidateOptionsMenu, so the rebuilt menu
            // reflects this fragment's choice.
            setHasOptionsMenu(setHasOptionsMenu);
            getActivity().invalidateOptionsMenu();
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // The background is read from the theme attribute on every call, so a theme change
                // takes effect the next time the bar is shown.
                actionBar.setBackgroundDrawable(new ColorDrawable(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorToolbarBackground)));
                actionBar.setDisplayShowCustomEnabled(true);
                // The built-in title and subtitle are hidden and cleared because the text is drawn
                // in the custom view instead.
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setTitle(null);
                actionBar.setSubtitle(null);
                actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
                LayoutInflater myInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Collapses any expanded action view before the bar's contents are replaced.
                actionBar.collapseActionView();
                boolean requestSetCustomView = true;
                View customView;
                // The current custom view is reused only when it contains the location TextView,
                // i.e. it is the action_bar layout; if none is set, or another view was installed
                // by displayActionBarCustomView, a fresh action_bar layout is inflated and
                // installed below.
                if (actionBar.getCustomView() == null) {
                    customView = myInflater.inflate(R.layout.action_bar, null);
                } else {
                    if (actionBar.getCustomView().findViewById(R.id.tv_action_bar_location) == null) {
                        customView = myInflater.inflate(R.layout.action_bar, null);
                    } else {
                        requestSetCustomView = false;
                        customView = actionBar.getCustomView();
                    }
                }
                // A view inflated with a null parent has no layout params, so in practice only a
                // reused view gets its width forced to match the parent here.
                if (customView.getLayoutParams() != null) {
                    customView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                }

                TextView tvLocation = customView.findViewById(R.id.tv_action_bar_location);
                tvLocation.setTextColor(Color.WHITE);
                tvLocation.setText(title);
                TextView tvCredits = customView.findViewById(R.id.tv_action_bar_credits);
                // The subtitle view is shown if either form is given; when both are set the plain
                // string wins, e.g. a subtitle "3 credits" plus a spanned subtitle shows "3
                // credits".
                if (subtitle == null && spannableSubtitle == null) {
                    tvCredits.setVisibility(View.GONE);
                } else {
                    tvCredits.setVisibility(View.VISIBLE);
                }
                tvCredits.setText(subtitle == null ? spannableSubtitle : subtitle);

                // Only a newly inflated view is installed; a reused view is already in the bar and
                // its text was updated in place above.
                if (requestSetCustomView) {
                    actionBar.setCustomView(customView);
                }

                actionBar.show();
            }
            // Runs even when the activity has no support action bar, resetting the toolbar to its
            // regular size.
            resetToolbarHeight();
        }
    }

    public void displayActionBarCustomView(View actionBarView) {
        // Defaults to no up arrow and, through the next overload, the regular toolbar size.
        displayActionBarCustomView(actionBarView, false);
    }

    public void displayActionBarCustomView(View actionBarView, boolean showHomeAsUp) {
        displayActionBarCustomView(actionBarView, showHomeAsUp, true);
    }

    public void displayActionBarCustomView(View actionBarView, boolean showHomeAsUp, boolean setRegularSize) {
        Activity activity = getActivity();
        if (activity != null) {
            // Always turns this fragment's options menu off, unlike displayActionBar where that is
            // a parameter.
            setHasOptionsMenu(false);
            getActivity().invalidateOptionsMenu();
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorToolbarBackground)));
                actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                // The given view replaces whatever custom view was there and fills the bar both
                // ways; a later displayActionBar call will not find the location TextView in it
                // and will inflate its own layout again.
                actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                actionBar.show();
            }
            // setRegularSize is passed through to Util.updateActionBarHeight, so callers can keep
            // a non-regular toolbar height for custom views.
            resetToolbarHeight(setRegularSize);
        }
    }

    private void resetToolbarHeight() {
        resetToolbarHeight(true);
    }

    private void resetToolbarHeight(boolean setRegularSize) {
        // getActivity() is used without a null check; both overloads only reach this method after
        // confirming the activity is non-null.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            Util.updateActionBarHeight(toolbar, setRegularSize);
        }
    }

    public void popToRoot() {
        FragmentManager fragmentManager = null;
        // Inside RewriteActivity the back stack that matters belongs to the current tab's child
        // fragment manager, so that is the one unwound; otherwise this fragment's own manager is
        // used.
        if (getActivity() instanceof RewriteActivity) {
            fragmentManager = ((RewriteActivity) getActivity()).currentTab.getChildFragmentManager();
        } else {
            fragmentManager = getFragmentManager();
        }

        // Popping inclusively up to the first entry's id clears every entry, e.g. with three
        // entries all three are popped and the stack returns to its base; an empty stack is left
        // alone.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Show Dialog when song item button is clicked
     * @param song the selected song
     * @param showViewArtist true when the View artist item needs to be shown
     */
    public void onSongSelected(SongJson song, boolean showDetailsButton, boolean showViewArtist, int selectionCode) {
        // Delegates with showFromFavorites set to false.
        onSongSelected(song, showDetailsButton, showViewArtist, selectionCode, false);
    }

    /**
     * Show Dialog when song item button is clicked
     * @param song the selected song
     * @param showDetailsButton true when the play options need to be shown
     * @param showViewArtist true when the View artist item needs to be shown
     * @param selectionCode The code indicating what caused the song to be selected
     * @param showFromFavorites true when the dialog is shown from favorites
     */
    public void onSongSelected(final SongJson song, boolean showDetailsButton, boolean showViewArtist, int selectionCode, boolean showFromFavorites) {
        // Signed-out users get the sign-in dialog instead of the sheet; the host must be a
        // RewriteActivity for this cast to succeed.
        if (!SharedPrefManager.isAuthenticated()) {
            ((RewriteActivity) getActivity()).showSignInDialog();
        } else {
            // Asks the dispatcher to check favorite status for just this song's id before the
            // sheet is opened.
            RequestDispatcher.checkFavorites(getActivity(), new int[]{song.songId});
            // These key names must match the argument names the bottom sheet reads, so renaming
            // one here requires the same change on the reading side.
            Bundle args = new Bundle();
            args.putParcelable("song", song);
            args.putBoolean("showPlayOptions", showDetailsButton);
            args.putBoolean("showViewArtist", showViewArtist);
            args.putInt("selectionCode", selectionCode);
            args.putSerializable("validationAction", SharedPrefManager.getValidationInstructionAction());
            args.putBoolean("showFromFavorites", showFromFavorites);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            // Only the last fragment in the activity's manager is checked, so a repeated tap while
            // the sheet is already on top does not stack a second one.
            Fragment topFragment = fragments.get(fragments.size() - 1);

            if (!(topFragment instanceof BottomSheetPlayDialogFragment)) {
                BottomSheetPlayDialogFragment dialogFragment = new BottomSheetPlayDialogFragment();
                dialogFragment.setArguments(args);
                dialogFragment.show(fragmentManager, dialogFragment.getTag());
            }
        }
    }

    public void showProgressDialog(String text) {
        LoadingDialogFragment progressDialogFragment =
                (LoadingDialogFragment) getFragmentManager().findFragmentByTag(Util.getProgressDialogTag(this));
        // The loading dialog is found by a tag derived from this fragment, so each fragment owns
        // at most one, and a repeated call only updates its text.
        if (progressDialogFragment == null) {
            progressDialogFragment = new LoadingDialogFragment();
            progressDialogFragment.updateLoadingText(text);

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(progressDialogFragment, Util.getProgressDialogTag(this));
            // commitNow adds the dialog synchronously, so an immediate hide, or another show,
            // finds it by tag instead of missing it or adding a duplicate.
            fragmentTransaction.commitNow();
        } else {
            progressDialogFragment.updateLoadingText(text);
        }
    }

    public void hideProgressDialog() {
        LoadingDialogFragment progressDialogFragment =
                (LoadingDialogFragment) getFragmentManager().findFragmentByTag(Util.getProgressDialogTag(this));
        // Dismisses the fragment whether or not it has created its dialog yet.
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    /**
     * Empty hook for subclasses that show a success dialog after playback setup.
     */
    public void showSuccessDialog(PlayAllParams playAllParams) {

    }

    public void hideSuccessDialog() {
        PurchaseSuccessDialogFragment purchaseSuccessDialogFragment =
                (PurchaseSuccessDialogFragment) getFragmentManager().findFragmentByTag(Util.getSuccessDialogTag(this));
        // Dismisses only once the dialog has been created, unlike hideProgressDialog, which
        // dismisses whether or not it has.
        if (purchaseSuccessDialogFragment != null && purchaseSuccessDialogFragment.getDialog() != null) {
            purchaseSuccessDialogFragment.dismiss();
        }
    }

    /**
     * Called when play is pressed for the selected songs
     * @param selectionCode the code indicating what caused the selection
     * @param songAdapter the adapter holding the songs
     * @return true if it was handled, false otherwise
     */
    public boolean pressedPlaySelected(SelectionCode selectionCode, SongAdapter songAdapter) {
        // The default does not handle the request; subclasses return true when they handle play
        // for the selection.
        return false;
    }

    public RewriteActivity getTabActivity() {
        // Returns null when the host is some other activity type, so callers must check the result
        // before using it.
        if (getActivity() instanceof RewriteActivity) {
            return (RewriteActivity) getActivity();
        }
        return null;
    }

    public boolean shouldRetry() {
        // The default is not to retry; subclasses return true to request a retry.
        return false;
    }

    /**
     * Used to refresh the Navigation View
     */
    public void refreshNavBar() {

    }
}
