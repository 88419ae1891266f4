/*
 * Plays the launch splash. The logo is centered and shifted by half the status bar height,
 * depending on whether the device has a navigation bar. A single pulse, scaling up and back, is
 * followed by an exit animation while a cover view fades in. About 700 ms into the exit the host
 * RewriteActivity is told to show its tabs. The host must call startPulseAnimation after
 * onCreateView has set launchImage.
 */
package com.bradanix.GarroRix.fragments;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;

public class SplashFragment extends AblFragment {

    View coverView;
    ImageView launchImage;
    /**
     * Counts pulses started. It is raised before the end check, so the first pulse ends with 1 and
     * goes straight to the exit animation.
     */
    int animationCount=0;
    /**
     * Set on a fresh creation and cleared once the home tabs are shown.
     */
    boolean fromCreate=true;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        coverView = rootView.findViewById(R.id.cover_view);
        coverView.setAlpha(0);

        launchImage = (ImageView) rootView.findViewById(R.id.launch_image);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER;
        // With a navigation bar the logo moves down by half the status bar height, otherwise up; a
        // status bar of 48 px gives a 24 px margin.
        if(hasSoftKeys()){
            params.topMargin = getStatusBarHeight()/2;
        }else{
            params.bottomMargin = getStatusBarHeight()/2;
        }
        launchImage.setLayoutParams(params);
        if(savedInstanceState==null){
            fromCreate=true;
        }
        return rootView;
    }
    /**
     * On API 17 and later, a nonzero gap between the real and usable display height means soft
     * keys. On older devices, soft keys are assumed when there is neither a hardware menu key nor
     * a back key.
     */
    private boolean hasSoftKeys(){
        boolean hasSoftwareKeys;
        hasSoftwareKeys = false;
        if(Build.VERSION.SDK_INT >= 17){
            if(getBottomBarHeight()>0){
                hasSoftwareKeys = true;
            }else{
                hasSoftwareKeys = false;
            }
        }else{
            boolean hasMenuKey = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            if(!hasMenuKey && !hasBackKey)
            {
                // this device has a navigation bar
                hasSoftwareKeys = true;
            }
        }
        return hasSoftwareKeys;
    }
    /**
     * Real height minus usable height, for example 1920 - 1794 = 126 px; returns 0 below API 17.
     */
    private int getBottomBarHeight(){
        int realHeight = 0;
        if(Build.VERSION.SDK_INT >= 17) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            int realHeighta = realMetrics.heightPixels;

            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            realHeight = realHeighta - usableHeight;
        }
        return realHeight;
    }
    public void startPulseAnimation(){
        animationCount++;
        LinearInterpolator interpolator = new LinearInterpolator();
        Long duration = 500l;

        // Scale up, then back to the original size, played one after the other for 500 ms each;
        // the exit or next pulse starts when the second one ends.
        Animator animatorY = AnimatorInflater.loadAnimator(getContext(),R.animator.splash_scale_up);
        animatorY.setInterpolator(interpolator);
        animatorY.setDuration(duration);
        animatorY.setTarget(launchImage);

        Animator animator = AnimatorInflater.loadAnimator(getContext(),R.animator.splash_scale_original);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setTarget(launchImage);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(animationCount<1) {
                    startPulseAnimation();
                }else {
                    startExitAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        AnimatorSet anim = new AnimatorSet();
        anim.playSequentially(animatorY,animator);


        anim.start();
    }
    /**
     * Pull-back then fire-forward, 400 ms each. The cover fades in from 300 to 600 ms, and home is
     * shown at 700 ms, before the fire animation finishes. With no context the animations are
     * skipped and home is shown at once.
     */
    private void startExitAnimation(){
        LinearInterpolator interpolator = new LinearInterpolator();
        if(getContext()!=null) {
            Animator downAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.splash_pull_back);
            downAnimator.setInterpolator(interpolator);
            downAnimator.setDuration(Long.valueOf(400));
            downAnimator.setTarget(launchImage);

            Animator fireAnimator = AnimatorInflater.loadAnimator(getContext(), R.animator.splash_fire_forward);
            fireAnimator.setInterpolator(interpolator);
            fireAnimator.setDuration(Long.valueOf(400));
            fireAnimator.setTarget(launchImage);

            AnimatorSet anim = new AnimatorSet();
            anim.playSequentially(downAnimator, fireAnimator);
            anim.start();
            coverView.animate().setDuration(300).setStartDelay(300).alpha(1);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHomeActivity();
                }
            }, 700);
        }else{
            showHomeActivity();
        }
    }

    /**
     * Looks up the platform's status bar dimension by name; returns 0 when that resource is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Only a RewriteActivity host is told to show its tabs; other hosts only see the flag cleared.
     */
    private void showHomeActivity(){
        fromCreate = false;
        if(getActivity() instanceof RewriteActivity){
            ((RewriteActivity)getActivity()).showTabs();
        }
    }
}
