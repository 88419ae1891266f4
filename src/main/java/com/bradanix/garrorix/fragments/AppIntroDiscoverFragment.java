/*
 * Shows one intro page that explains location use and offers allow and not-now buttons. The page
 * number and two flags come from newInstance's arguments, or from saved state when the fragment is
 * re-created with one. Both button taps are forwarded to the parent fragment, which must implement
 * OnIntroClickListener.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.util.OnIntroClickListener;

public class AppIntroDiscoverFragment extends AblFragment {
    OnIntroClickListener mOnIntroClickListener;
    int currentPageNum;
    boolean isNewUser;
    boolean hasLocationPermissionEnabled;

    TextView headline;
    ImageView image;
    TextView message;
    Button buttonAllow;
    Button buttonNotNow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The listener is the parent fragment, not the host activity; a parent of another type
            // makes attaching fail with a ClassCastException naming the activity.
            mOnIntroClickListener = (OnIntroClickListener) getParentFragment();
        }  catch (ClassCastException e) {
            throw new ClassCastException(((Activity)context).getLocalClassName()
                    + " must implement OnIntroClickListener");
        }
    }

    /**
     * The values go into the arguments bundle so they survive the system re-creating the fragment.
     */
    public static AppIntroDiscoverFragment newInstance(int currentPageNum, boolean isNewUser, boolean hasLocationPermissionEnabled) {
        AppIntroDiscoverFragment fragment = new AppIntroDiscoverFragment();
        Bundle args = new Bundle();
        args.putInt("currentPageNum", currentPageNum);
        args.putBoolean("isNewUser", isNewUser);
        args.putBoolean("hasLocationPermissionEnabled", hasLocationPermissionEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state, when present, takes precedence over the arguments.
        if (savedInstanceState != null) {
            this.currentPageNum = savedInstanceState.getInt("currentPageNum");
            this.isNewUser = savedInstanceState.getBoolean("isNewUser");
            this.hasLocationPermissionEnabled = savedInstanceState.getBoolean("hasLocationPermissionEnabled");
        } else {
            this.currentPageNum = getArguments().getInt("currentPageNum");
            this.isNewUser = getArguments().getBoolean("isNewUser");
            this.hasLocationPermissionEnabled = getArguments().getBoolean("hasLocationPermissionEnabled");
        }

        View v = inflater.inflate(R.layout.fragment_app_intro_discover, container, false);

        headline = (TextView) v.findViewById(R.id.tips_headline);
        headline.setText(R.string.introDiscoverHeadline);
        image = (ImageView) v.findViewById(R.id.tips_image);
        image.setImageDrawable(getResources().getDrawable(R.drawable.intro_to_permissions));
        message = (TextView) v.findViewById(R.id.tips_message);
        message.setText(R.string.introDiscoverMessage);
        buttonAllow = (Button) v.findViewById(R.id.button_allow);
        buttonAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment only forwards the user's choice to the listener and does nothing
                // else on either tap.
                mOnIntroClickListener.onLocationPermissionsAllowed();
            }
        });
        buttonNotNow = (Button) v.findViewById(R.id.button_not_now);
        buttonNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnIntroClickListener.onLocationPermissionsRejected();
            }
        });

        return v;
    }

}
