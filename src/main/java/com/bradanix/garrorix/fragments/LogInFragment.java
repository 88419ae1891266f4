/*
 * Login screen that sends the account and password, then chains requests whose results arrive in
 * onReceivedBundle keyed by "requestCode": LOG_IN, then GET_USER_INFO, then CHECK_IN only if a
 * checked-in location is stored. The final step calls logInCompleted and hides the progress
 * dialog. The hosting activity must implement LogInFragmentListener, which onAttach enforces. Two
 * hidden buttons pressed in a set alternating order open secret options.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.MaterialEditText;
import com.bradanix.GarroRix.components.TextViewCustom;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogInFragment extends AblFragment {
	public interface LogInFragmentListener extends IBaseFragmentListener {
		void pressedForgotPassword();
		void pressedCreateAccount();
		void logInCompleted();
		void launchSecretOptions();
	}
	
	/**
	 * Valid only after onAttach has stored the activity as the listener.
	 */
	private LogInFragmentListener getFragmentListener() {
		return (LogInFragmentListener)mFragmentListener;
	}
	
	private MaterialEditText mEditTextAccount;
	private MaterialEditText mEditTextPassword;
	
	/**
	 * Sliding window of the last six hidden-button presses, true for btn_secret1 and false for
	 * btn_secret2.
	 */
	private List<Boolean> secretClicks = new ArrayList<>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mFragmentListener = (LogInFragmentListener)activity;
		} catch (ClassCastException e) {
			// Rethrows with a message naming the activity, so a host missing the interface fails
			// at attach time rather than on the first callback.
			throw new ClassCastException(activity.toString() + " must implement LogInFragmentListener");
		}
	}
	
	@Override
	public void onReceivedBundle(Bundle bundle) {
		// Request codes are enum constants compared by identity; codes not handled here are passed
		// to the base class.
		if(bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.LOG_IN) {
			onLogInComplete(bundle);
		} else if(bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
			onGetUserInfoComplete(bundle);
		} else if(bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.CHECK_IN) {
			onCheckInComplete(bundle);
		} else {
			super.onReceivedBundle(bundle);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		
		mEditTextAccount = (MaterialEditText)view.findViewById(R.id.et_login_account);
		mEditTextPassword = (MaterialEditText)view.findViewById(R.id.et_login_password);
		TextViewCustom tvForgotPassword = (TextViewCustom)view.findViewById(R.id.tv_login_forgot_password);
		TextViewCustom tvSignIn = (TextViewCustom)view.findViewById(R.id.tv_login_sign_in);
		TextViewCustom tvCreateAccount = (TextViewCustom)view.findViewById(R.id.tv_login_create_account);
		Button btnSecret1 = (Button)view.findViewById(R.id.btn_secret1);
		Button btnSecret2 = (Button)view.findViewById(R.id.btn_secret2);

		mEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Handles the action only when every bit of actionId is among the view's IME
				// options and a KeyEvent came with it, acting on key down; actions delivered
				// without a KeyEvent return false.
				if ((v.getImeOptions() & actionId) == actionId && event != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						onSignInClicked();
						handled = true;
					}
				}
				return handled;
			}
		});
		
		tvForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentListener().pressedForgotPassword();
			}
		});
		tvSignIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSignInClicked();
			}
		});
		tvCreateAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentListener().pressedCreateAccount();
			}
		});
		btnSecret1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSecretClicked(v);
			}
		});
		btnSecret2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSecretClicked(v);
			}
		});
		
		return view;
	}
	
	public void onSignInClicked() {
		// Both fields must be non-empty; otherwise the press does nothing and shows no message.
		if(mEditTextAccount.getText().toString().length() > 0 && mEditTextPassword.getText().toString().length() > 0) {
			getFragmentListener().showProgressDialog(getString(R.string.requestLogIn));
			RequestDispatcher.logIn(getActivity(), mEditTextAccount.getText().toString(), mEditTextPassword.getText().toString());
		}
	}
	
	public void onSecretClicked(View v) {
		// Example: presses secret1, secret2, secret1, secret2, secret1, secret2 build [true,
		// false, true, false, true, false], which matches; a seventh press drops the oldest entry,
		// so the pattern can begin at any press.
		secretClicks.add(v.getId() == R.id.btn_secret1);
		
		if(secretClicks.size() > 6) {
			secretClicks.remove(0);
		}
		
		if(Arrays.equals(secretClicks.toArray(), new Boolean[] {true, false, true, false, true, false})) {
			// Clearing means a full six new presses are needed to trigger again.
			secretClicks.clear();
			getFragmentListener().launchSecretOptions();
		}
	}
	
	private void onLogInComplete(Bundle bundle) {
		// Only a successful login continues the chain; on any other result nothing more happens
		// here.
		if(getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
			RequestDispatcher.getUserInfo(getActivity());
			Util.loadPreferences();
			Util.resetGeofences();
		}
	}
	
	private void onGetUserInfoComplete(Bundle bundle) {
		if(getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
			// A stored checked-in location is checked into again before login finishes; the
			// progress dialog stays up until the CHECK_IN result arrives.
			if(SharedPrefManager.getCheckedInLocation() != null) {
				getFragmentListener().showProgressDialog(getString(R.string.requestCheckIn));
				Util.checkIntoLocation(null, SharedPrefManager.getCheckedInLocation(), -1, SharedPrefManager.getCheckedInDevice());
			} else {
				// Completes login directly when there is nothing to check into.
				getFragmentListener().logInCompleted();
				getFragmentListener().hideProgressDialog();
			}
		}
	}
	
	private void onCheckInComplete(Bundle bundle) {
		if(getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
			getFragmentListener().logInCompleted();
			getFragmentListener().hideProgressDialog();
		}
	}
}
