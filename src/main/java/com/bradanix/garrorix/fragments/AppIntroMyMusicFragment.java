/*
 * One page of an intro sequence that shows a fixed headline, image and message about the user's
 * music, with a single button whose action depends on the location flag. newInstance packs the
 * page number and two flags into the argument bundle. onCreateView reads them back, preferring
 * saved state, and onSaveInstanceState writes them out again so a recreated page keeps them.
 * Clicks go to the parent fragment, cast to OnIntroClickListener in onAttach, so attachment must
 * happen before any click.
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

public class AppIntroMyMusicFragment extends AblFragment {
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
      // The listener is the parent fragment, not the activity. Casting a null parent succeeds, so
      // the catch only fires when a parent of another type exists, and its message names the host
      // activity's class.
      mOnIntroClickListener = (OnIntroClickListener) getParentFragment();
    } catch (ClassCastException e) {
      throw new ClassCastException(((Activity) context).getLocalClassName()
          + " must implement OnIntroClickListener");
    }
  }

  // newInstance constructor for creating fragment with arguments
  public static AppIntroMyMusicFragment newInstance(int pageNum, boolean isNewUser,
      boolean hasLocationPermissionEnabled) {
    AppIntroMyMusicFragment f = new AppIntroMyMusicFragment();
    Bundle bundle = new Bundle();
    // These three keys must match the ones read in onCreateView and written in
    // onSaveInstanceState.
    bundle.putInt("currentPageNum", pageNum);
    bundle.putBoolean("isNewUser", isNewUser);
    bundle.putBoolean("hasLocationPermissionEnabled", hasLocationPermissionEnabled);
    f.setArguments(bundle);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Saved state takes priority over the arguments. The else branch assumes getArguments is
    // non-null, so the fragment must be built through newInstance.
    if (savedInstanceState != null) {
      currentPageNum = savedInstanceState.getInt("currentPageNum");
      isNewUser = savedInstanceState.getBoolean("isNewUser");
      hasLocationPermissionEnabled = savedInstanceState.getBoolean("hasLocationPermissionEnabled");
    } else {
      currentPageNum = getArguments().getInt("currentPageNum");
      isNewUser = getArguments().getBoolean("isNewUser");
      hasLocationPermissionEnabled = getArguments().getBoolean("hasLocationPermissionEnabled");
    }

    View v = inflater.inflate(R.layout.fragment_app_intro_my_music, container, false);
    headline = (TextView) v.findViewById(R.id.tips_headline);
    headline.setText(R.string.introMyMusicHeadline);
    image = (ImageView) v.findViewById(R.id.tips_image);
    image.setImageDrawable(getResources().getDrawable(R.drawable.intro_to_my_music));
    message = (TextView) v.findViewById(R.id.tips_message);
    message.setText(R.string.introMyMusicMessage);
    buttonNext = (Button) v.findViewById(R.id.button_next);
    // With location permission already enabled, this page acts as the last one: the button is
    // relabelled and asks the listener to finish. Otherwise it keeps the layout's text and asks to
    // advance from currentPageNum.
    if (hasLocationPermissionEnabled) {
      buttonNext.setText(R.string.buttonGetStarted);
      buttonNext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mOnIntroClickListener.onGetStartedClicked();
        }
      });
    } else {
      buttonNext.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // currentPageNum is read when the click happens, so it is the value loaded above or
          // restored later.
          mOnIntroClickListener.onNextClicked(currentPageNum);
        }
      });
    }

    return v;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Writes the same three keys that onCreateView reads from a non-null savedInstanceState.
    outState.putInt("currentPageNum", currentPageNum);
    outState.putBoolean("isNewUser", isNewUser);
    outState.putBoolean("hasLocationPermissionEnabled", hasLocationPermissionEnabled);
  }
}
