/*
 * Shows a full-screen intro tutorial as pages in a ViewPager with dot indicators, and the pages
 * report their buttons back through OnIntroClickListener. onCreate reads the location-permission
 * flag from the arguments before onCreateView hands it to the pager adapter. Every finishing
 * action stores "showTutorial" as false in shared preferences and dismisses. Allowing location
 * also asks the host, which must be a RewriteActivity, to request permissions.
 */
package com.bradanix.GarroRix.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.AppIntroPagerAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.util.OnIntroClickListener;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.google.android.material.tabs.TabLayout;

public class AppIntroDialogFragment extends DialogFragment implements OnIntroClickListener {

    ViewPager viewPager;
    /**
     * Filled from the arguments in onCreate, before the view and adapter are built.
     */
    boolean hasLocationPermissionEnabled;

    public static AppIntroDialogFragment newInstance(boolean isNewUser, boolean hasLocationPermissionEnabled) {
        AppIntroDialogFragment frag = new AppIntroDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isNewUser", isNewUser);
        args.putBoolean("hasLocationPermissionEnabled", hasLocationPermissionEnabled);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View source = inflater.inflate(R.layout.dialog_app_intro,container,false);


        viewPager = (ViewPager)source.findViewById(R.id.pager);
        AppIntroPagerAdapter adapter = new AppIntroPagerAdapter(getChildFragmentManager());
        // Set before the adapter is attached to the pager, so the pages are built with the flag.
        adapter.setHasLocationEnabled(hasLocationPermissionEnabled);
        viewPager.setAdapter(adapter);

        TabLayout indicator = (TabLayout)source.findViewById(R.id.tabDots);

        // The second argument lets the dots follow later changes to the adapter.
        indicator.setupWithViewPager(viewPager,true);
        return source;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar. The window feature is requested before the dialog's content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasLocationPermissionEnabled = getArguments().getBoolean("hasLocationPermissionEnabled");
        // The style must be set here, before the dialog is created, to take effect. It comes from
        // the host theme's tutorial style attribute.
        setStyle(STYLE_NORMAL, Util.fetchResourceIdFromAttribute(getActivity(), R.attr.themeTutorialStyle));
    }


    @Override
    public void onNextClicked(int currentPosition) {
        // Moves one page forward: a click on page 0 shows page 1.
        viewPager.setCurrentItem(currentPosition+1);
    }

    @Override
    public void onLocationPermissionsAllowed() {
        ((RewriteActivity)getActivity()).askForPermissions();
        // Written after the permission request starts, then the dialog closes.
        SharedPrefManager.setBoolean(Applic.getContext(), "showTutorial",false);
        dismiss();
    }

    @Override
    public void onLocationPermissionsRejected() {
        SharedPrefManager.setBoolean(Applic.getContext(), "showTutorial",false);
        dismiss();
    }

    @Override
    public void onGetStartedClicked() {
        SharedPrefManager.setBoolean(Applic.getContext(), "showTutorial",false);
        dismiss();
    }
}
