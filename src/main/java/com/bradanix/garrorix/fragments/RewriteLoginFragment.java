/*
 * Builds the signed-out screen with three buttons, each of which opens a separate sign-in or
 * account-creation activity. All three activities are started from the host activity under the
 * same ACCOUNT_ACTIVITY request code, so the host activity, not this fragment, receives the
 * result. The host must implement IBaseFragmentListener, which onAttach checks. The fragment
 * expects an arguments bundle, in which an optional TAB_TYPE int picks the helper text shown above
 * the buttons.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.activities.RewriteCreateAccountActivity;
import com.bradanix.GarroRix.activities.RewriteFacebookActivity;
import com.bradanix.GarroRix.activities.RewriteSignInActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.staticdef.ActivityRequestCode;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.Util;

/**
 * A fragment that offers the sign-in and account creation options
 */
public class RewriteLoginFragment extends AblFragment {

    /**
     * Enum class is used to set a text in the login fragment
     */
    public enum TabFragmentType {

        /**
         * These ids are the values expected in the TAB_TYPE argument, which getFromId turns back
         * into a constant.
         */
        PLAY(0),
        FUNDS(1),
        PLAYLIST(2),
        ACCOUNT(3),
        /**
         * Returned by getFromId when no other constant has the given id.
         */
        UNKNOWN(-1);

        private final int id;

        TabFragmentType(int id) { this.id = id; }

        public int getId() {
            return id;
        }

        /**
         * Does a linear scan over values(), so 2 gives PLAYLIST and an unmatched id such as 7
         * gives UNKNOWN rather than null.
         */
        public static TabFragmentType getFromId(int id) {

            for (TabFragmentType type : TabFragmentType.values()) {
                if (type.getId() == id) {
                    return type;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Unlike the forgot-password fragment, this one needs only the base listener interface, so no
     * cast is applied.
     */
    private IBaseFragmentListener getFragmentListener() {
        return this.mFragmentListener;
    }

    //region Fields

    Button signInEmailButton;
    Button facebookButton;
    Button createAccountButton;
    TextView loginMessage;
    TextView version;
    /**
     * Set only when TAB_TYPE is present in the arguments, and stays null otherwise.
     */
    TabFragmentType tabType;

    //endregion

    //region Fragment Overrides

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rewrite_fragment_login, container, false);

        // Sign In button click event handler
        signInEmailButton = (Button) view.findViewById(R.id.button_sign_in_email);
        signInEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RewriteSignInActivity.class);

                // If the current activity knows the tab that's selected, pass that to the login activity
                if (getActivity() instanceof RewriteActivity) {
                    intent.putExtra("currentTab", ((RewriteActivity)getActivity()).getCurrentTab());
                }

                // This is started through the activity rather than the fragment, so
                // onActivityResult is delivered to the host with the shared ACCOUNT_ACTIVITY code.
                getActivity().startActivityForResult(intent, ActivityRequestCode.ACCOUNT_ACTIVITY.getId());
            }
        });

        // Facebook button click event handler
        facebookButton = (Button) view.findViewById(R.id.button_sign_in_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RewriteFacebookActivity.class);

                // If the current activity knows the tab that's selected, pass that to the login activity
                if (getActivity() instanceof RewriteActivity) {
                    intent.putExtra("currentTab", ((RewriteActivity)getActivity()).getCurrentTab());
                }

                getActivity().startActivityForResult(intent, ActivityRequestCode.ACCOUNT_ACTIVITY.getId());
            }
        });

        // Create Account button click event handler
        createAccountButton = (Button) view.findViewById(R.id.button_create_account);
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RewriteCreateAccountActivity.class);
                getActivity().startActivityForResult(intent, ActivityRequestCode.ACCOUNT_ACTIVITY.getId());

                // The analytics tab name falls back to "Unknown" when the host is not a
                // RewriteActivity, and the event is sent after the activity has been launched.
                String currentTab = getActivity() instanceof RewriteActivity ? ((RewriteActivity)getActivity()).getCurrentTabNameForAnalytics() : "Unknown";
                BarLinkEventUtil.sendCreateAccountStartEvent(Applic.getContext(), currentTab);
            }
        });

        loginMessage = view.findViewById(R.id.tv_login_message);
        // setTextAlignment is only available from API 17, so older devices keep the alignment set
        // in the layout.
        if (Build.VERSION.SDK_INT >= 17) {
            loginMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        // Set the version
        version = view.findViewById(R.id.tv_version);
        // A version name of "3.2", for example, is shown as "v3.2".
        version.setText(String.format("v%s", Util.versionNameRetriever.getVersionName()));

        //get the tab fragment type and set a text in the login fragment
        if (getArguments().containsKey("TAB_TYPE")) {
            // If the key is absent, the layout's own text in loginMessage is left unchanged.
            tabType = TabFragmentType.getFromId(getArguments().getInt("TAB_TYPE"));
            String helperText = getResources().getString(R.string.loginHelperText);

            // Only FUNDS and PLAYLIST replace the generic helper text, while PLAY, ACCOUNT and
            // UNKNOWN keep it. For example, TAB_TYPE 1 maps to FUNDS and shows
            // loginHelperTextFunds.
            switch (tabType){
                case FUNDS:
                     helperText = getResources().getString(R.string.loginHelperTextFunds);
                     break;
                case PLAYLIST:
                    helperText = getResources().getString(R.string.loginHelperTextPlaylist);
                    break;
            }

            loginMessage.setText(helperText);
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a message that names
            // the activity.
            this.mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IBaseFragmentListener");
        }
    }

    /**
     * This adds nothing beyond the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshView() {
        // After the base refresh, the action bar is hidden, but only while the fragment is still
        // attached to an activity.
        super.refreshView();

        // Hide the action bar
        if (getActivity() != null) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().hide();
        }
    }

    //endregion

}
