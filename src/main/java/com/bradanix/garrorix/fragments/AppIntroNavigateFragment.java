/*
 * An intro page about tab navigation that shows a fixed headline, image and message and a Next
 * button. newInstance packs the page number and two flags into arguments. onCreateView reads them
 * back, using saved state only when it holds the page number. The button reports currentPageNum to
 * the parent fragment's OnIntroClickListener, which onAttach obtains.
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

public class AppIntroNavigateFragment extends AblFragment {
  OnIntroClickListener mOnIntroClickListener;

  // Store instance variables
  int currentPageNum;
  boolean isNewUser;
  boolean hasLocationPermissionEnabled;

  // UI
  TextView headline;
  ImageView image;
  TextView message;
  Button buttonNext;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    try {
      // The parent fragment, not the activity, must implement the listener. A null parent casts
      // without error, so only a parent of the wrong type is rejected.
      mOnIntroClickListener = (OnIntroClickListener) getParentFragment();
    } catch (ClassCastException e) {
      throw new ClassCastException(((Activity) context).getLocalClassName()
          + " must implement OnIntroClickListener");
    }
  }

  // newInstance constructor for creating fragment with arguments
  public static AppIntroNavigateFragment newInstance(int pageNum, boolean isNewUser,
      boolean hasLocationPermissionEnabled) {
    AppIntroNavigateFragment f = new AppIntroNavigateFragment();
    Bundle bundle = new Bundle();
    // Keys read back in onCreateView, where they must match exactly.
    bundle.putInt("currentPageNum", pageNum);
    bundle.putBoolean("isNewUser", isNewUser);
    bundle.putBoolean("hasLocationPermissionEnabled", hasLocationPermissionEnabled);
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Saved state wins over arguments when it holds the page number.
    if (savedInstanceState != null && savedInstanceState.containsKey("currentPageNum")) {
      currentPageNum = savedInstanceState.getInt("currentPageNum");
      isNewUser = savedInstanceState.getBoolean("isNewUser");
      hasLocationPermissionEnabled = savedInstanceState.getBoolean("hasLocationPermissionEnabled");
    } else {
      // Requires non-null arguments, so the page must come from newInstance.
      currentPageNum = getArguments().getInt("currentPageNum");
      isNewUser = getArguments().getBoolean("isNewUser");
      hasLocationPermissionEnabled = getArguments().getBoolean("hasLocationPermissionEnabled");
    }

    View v = inflater.inflate(R.layout.fragment_app_intro_navigate, container, false);
    headline = (TextView) v.findViewById(R.id.tips_headline);
    headline.setText(R.string.introNavigateHeadline);
    image = (ImageView) v.findViewById(R.id.tips_image);
    image.setImageDrawable(getResources().getDrawable(R.drawable.intro_to_tabs));
    message = (TextView) v.findViewById(R.id.tips_message);
    message.setText(R.string.introNavigateMessage);
    buttonNext = (Button) v.findViewById(R.id.button_next);
    // Unlike a flag-dependent button, this one always asks the listener to advance from this page
    // number, and the listener chooses the next page.
    buttonNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mOnIntroClickListener.onNextClicked(currentPageNum);
      }
    });

    return v;
  }
}
