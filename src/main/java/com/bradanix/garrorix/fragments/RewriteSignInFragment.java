/*
 * Runs the sign-in screen: it collects a username or email and a password, sends a log-in request,
 * and handles each asynchronous result that comes back through onReceivedBundle, keyed by request
 * code. A successful LOG_IN saves or clears the remembered username. It then either starts an SSO
 * link, when the stored SSO user matches the signed-in user, or goes straight to updateUser.
 * GET_USER_INFO then checks into a stored location or finishes, and CHECK_IN finishes. The host
 * activity must implement RewriteSignInFragmentListener, and a six-tap sequence on two hidden
 * buttons opens extra options.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AblActivity;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AMITextFieldLayout;
import com.bradanix.GarroRix.data.model.json.SSOUserJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Request_SSO;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RewriteSignInFragment extends AblFragment {
	TextView forgotPasswordLink;
	AMITextFieldLayout emailAddressTextField;
    AMITextFieldLayout passwordTextField;
    Button submitButton;
    /**
     * Set in onLogInComplete when an SSO user is stored but the account link cannot be attempted.
     */
    boolean facebookLinkingError = false;

    private SwitchCompat saveUserNameSwitch;
    private TextView saveUserNameLabel;

    /**
     * Real, unmasked username used for log-in and for saving; the text field may show only a
     * masked copy of it.
     */
    String emailAddress;
    /**
     * Passed to the sign-in analytics event as the tab name, defaulting to the account tab.
     */
    public int signInSelectedTab = RewriteActivity.ACCOUNT_TAB;
    /**
     * Records whether user info is being fetched after an SSO link attempt, which picks "Facebook"
     * over "Email" in the sign-in event.
     */
    public boolean facebookLinking = false;

	/**
	 * Callbacks the host activity must provide; onAttach enforces this with a cast.
	 */
	public interface RewriteSignInFragmentListener extends IBaseFragmentListener {
		void logInCompleted(boolean displayToast);
		void pressedForgotPassword();
		void launchSecretOptions();
	}

	private RewriteSignInFragmentListener getFragmentListener() {
		return (RewriteSignInFragmentListener) mFragmentListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.rewrite_sign_in_fragment, container, false);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        emailAddressTextField = v.findViewById(R.id.text_input_email);
        passwordTextField = v.findViewById(R.id.text_input_password);

        submitButton = v.findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignInClicked();
            }
        });

        forgotPasswordLink = v.findViewById(R.id.tv_forgot_password_link);
		forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getFragmentListener().pressedForgotPassword();
			}
		});

        saveUserNameLabel = v.findViewById(R.id.tv_password_toggle_label);
        saveUserNameSwitch = v.findViewById(R.id.switch_save_email_username);
        // The label colour follows the switch: primary text colour when on, toolbar background
        // colour when off.
        saveUserNameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveUserNameLabel.setTextColor(isChecked ? Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorPrimaryText) : Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorToolbarBackground));
            }
        });

		// A name saved by an earlier successful log-in is prefilled, and the switch is turned on
		// so the next success keeps saving it.
		String storedEmailAddress = SharedPrefManager.getString("userName");
		if (storedEmailAddress != null) {
            emailAddress = storedEmailAddress;
            // Show a masked version of stored e-mail addresses; the real value stays in emailAddress
            String displayedEmailAddress = storedEmailAddress;
            // Only values containing "@" are masked; a plain username is shown as stored.
            if (storedEmailAddress.contains("@")) {
                displayedEmailAddress = Util.maskText(storedEmailAddress, 4, null);
            }

            emailAddressTextField.editText.setText(displayedEmailAddress);

            saveUserNameSwitch.setChecked(true);
            saveUserNameLabel.setTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorPrimaryText));
		}


        // Both hidden buttons feed the same tap-sequence check in onSecretClicked.
        Button DOWN = v.findViewById(R.id.btn_secret1);
        Button UP = v.findViewById(R.id.btn_secret2);

        DOWN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecretClicked(v);
            }
        });

        UP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecretClicked(v);
            }
        });

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time with a clearer message if the host activity lacks the listener
		// interface.
		try {
			mFragmentListener = (RewriteSignInFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement RewriteSignInFragmentListener");
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		displayActionBarTitle(getString(R.string.toolBarSignIn), true);
	}

	@Override
	public void onReceivedBundle(Bundle bundle) {
		// Each result bundle is routed by its request code; any code not handled here goes to the
		// base class.
		if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.LOG_IN) {
			onLogInComplete(bundle);
		} else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_USER_INFO) {
			onGetUserInfoComplete(bundle);
		} else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.CHECK_IN) {
			onCheckInComplete(bundle);			
		} else if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.SSO_LINK) {
			onSSOLinkComplete(bundle);
		} else {
			super.onReceivedBundle(bundle);
		}
	}
	
	private void onLogInComplete(Bundle bundle) {
		// Only a SUCCESS result continues the chain; any other result stops here.
		if (getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
			// The switch state when the response arrives decides whether the unmasked name is
			// stored or cleared.
			if (saveUserNameSwitch.isChecked()) {
                SharedPrefManager.setString("userName", emailAddress);
            } else {
                SharedPrefManager.setString("userName", null);
            }

			if (SharedPrefManager.getSSOUser() != null) {
				SSOUserJson sso = SharedPrefManager.getSSOUser();

				if (SharedPrefManager.getUser() != null) {
					UserJson user = SharedPrefManager.getUser();

					// Linking is skipped if the SSO player id is missing, the user's id is
					// -2147483647, the two ids differ, or the Facebook token has expired. For
					// example, SSO id "42", user id 42 and a live token will link. A non-numeric
					// SSO id makes parseInt throw.
					if (sso.playerId == null || user.playerId == -2147483647 || Integer.parseInt(sso.playerId) != user.playerId || AccessToken.getCurrentAccessToken().isExpired()) {
						facebookLinkingError = true;
					} else {
						String accessToken = AccessToken.getCurrentAccessToken().getToken();
						getFragmentListener().showProgressDialog(getString(R.string.facebookLinking));
						RequestDispatcher.linkSSO(getActivity(), Util.isProduction() ? Request_SSO.PROVIDER_PROD : Request_SSO.PROVIDER_TEST, accessToken);
						// Returns early so updateUser runs only once the SSO_LINK result arrives
						// in onSSOLinkComplete.
						return;
					}
				}
			}

			// Reached when no SSO user or no user is stored, or when linking was skipped.
			updateUser(false);
		}
	}

	/**
	 * Clears the stored SSO user, then requests user info (handled in onGetUserInfoComplete) and
	 * favourite locations. It also resets geofences, reloads preferences and registers with GCM,
	 * so the host must be an AblActivity.
	 */
	private void updateUser(boolean facebookLinking) {
		this.facebookLinking = facebookLinking;

		SharedPrefManager.setSSOUser(null);

		RequestDispatcher.getUserInfo(getActivity());
		RequestDispatcher.getFavoriteLocations(getActivity());

		Util.resetGeofences();

		Util.loadPreferences();

		((AblActivity) getActivity()).registerWithGcm();
	}

	private void onGetUserInfoComplete(Bundle bundle) {	
		if (getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
			// With a stored checked-in location, completion waits for the CHECK_IN result;
			// otherwise log-in finishes here.
			if (SharedPrefManager.getCheckedInLocation() != null) {
				// check into location
				getFragmentListener().showProgressDialog(getString(R.string.requestCheckIn));
				Util.checkIntoLocation(null, SharedPrefManager.getCheckedInLocation(), -1, SharedPrefManager.getCheckedInDevice());	
			} else {
				getFragmentListener().logInCompleted(false);
			}
			// The analytics event is sent after either branch whenever a user is stored.
			if (SharedPrefManager.getUser() != null) {
                BarLinkEventUtil.sendSignInEvent(Applic.getContext(), SharedPrefManager.getUser(), Util.getDeviceUuid(), (facebookLinking ? "Facebook" : "Email"), RewriteActivity.getCurrentTabNameForAnalytics(signInSelectedTab));
			}
		}
		
		// Unlike the other handlers, this one also passes the bundle to the base class after
		// handling it.
		super.onReceivedBundle(bundle);
	}
	
	private void onCheckInComplete(Bundle bundle) {
		if (getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
			getFragmentListener().logInCompleted(false);
		} 
	}

	public void onSignInClicked() {
	    String emailAddressText = emailAddressTextField.getText().toString();
	    // A bullet character means the field still shows the masked prefill, so the stored
	    // emailAddress is kept. Any typed text, such as "bob", replaces it.
	    if(emailAddress != null && emailAddressText.contains("\u2022")) {
            //get pre-set Email Address
        } else {
            emailAddress = emailAddressTextField.getText().toString();
        }

		// The fields are checked in order, so only the first empty one is reported; there is no
		// trimming, so spaces count as input.
		if (emailAddress.length() == 0) {
            ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.dialogEmptyFieldMessage, getString(R.string.labelEmailOrUsername)));
		} else if (passwordTextField.getText().toString().length() == 0) {
            ((AblActivity)getActivity()).showButtonDialog(DialogConfig.DIALOG_ERROR, getString(R.string.dialogInvalidEntryTitle),
                    getString(R.string.dialogEmptyFieldMessage, getString(R.string.labelPassword)));
		} else {
			getFragmentListener().showProgressDialog(getString(R.string.requestLogIn));
			// The response comes back as a LOG_IN bundle and is handled in onLogInComplete.
			RequestDispatcher.logIn(getActivity(), emailAddress, passwordTextField.getText().toString());
		}
	}


	private void onSSOLinkComplete(Bundle bundle) {
		if (getFragmentListener().onCallComplete(bundle, false, false) == VolleyIntentService.ResultCode.SUCCESS) {
			updateUser(true);
		} else {
			// A failed link shows an error, but sign-in still continues through updateUser(true),
			// so the event reports "Facebook" either way.
			getFragmentListener().showButtonDialog(DialogConfig.DIALOG_FACEBOOK_LINK_ERROR);
			updateUser(true);
		}
	}

	/**
	 * Sliding window of recent hidden-button taps: true for btn_secret1, false for btn_secret2.
	 */
	private List<Boolean> secretClicks = new ArrayList<>();

	public void onSecretClicked(View v) {
        secretClicks.add(v.getId() == R.id.btn_secret1);
        // Drops the oldest tap so the window holds at most six entries.
        if(secretClicks.size() > 6) {
            secretClicks.remove(0);
        }

        // Matches when the last six taps alternate secret1, secret2, starting with secret1. For
        // example, the taps 2,1,2,1,2,1,2 leave 1,2,1,2,1,2 in the window. Clearing means a full
        // new sequence is needed to trigger again.
        if(Arrays.equals(secretClicks.toArray(), new Boolean[]{true, false, true, false, true, false})) {
            secretClicks.clear();
            getFragmentListener().launchSecretOptions();
        }
	}
}
