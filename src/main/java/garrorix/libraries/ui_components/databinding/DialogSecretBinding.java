/*
 * Gives typed access to the views of the dialog_secret layout. inflate builds the view tree, bind
 * finds each required child by id and stores it in a final public field, and getRoot hands back
 * the ScrollView at the top. Both inflate overloads end in bind, so every instance passes the same
 * checks. Lookups run in a fixed order and stop at the first absent view, which is reported by
 * resource name in a NullPointerException. Instances hold nothing besides these references, which
 * are set once in the private constructor.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogSecretBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which returns it typed as ScrollView so
     * callers can use scroll methods without a cast.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The public fields below are final and set once. None of them is null after bind returns,
     * because bind throws before construction if any lookup fails.
     */
    @NonNull
    public final EditText balanceAmount;

    @NonNull
    public final EditText btNonce;

    @NonNull
    public final Button btnClearFunds;

    @NonNull
    public final Button btnSendNotif;

    @NonNull
    public final Button btnTestUrl;

    @NonNull
    public final CheckBox cbDialogPaypal;

    @NonNull
    public final TextView currEnv;

    @NonNull
    public final CheckBox forceNewInstall;

    @NonNull
    public final CheckBox hideInAppMessage;

    @NonNull
    public final CheckBox logging;

    @NonNull
    public final EditText notifData;

    @NonNull
    public final CheckBox previewUrls;

    @NonNull
    public final EditText serverUrl;

    @NonNull
    public final CheckBox showGoogleAutoLogin;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    /**
     * Each field matches the id bind looks it up by, with underscores dropped and the next letter
     * capitalised, as tv_hideInAppMessage maps to tvHideInAppMessage.
     */
    @NonNull
    public final TextView tvHideInAppMessage;

    @NonNull
    public final TextView tvShowGoogleAutoLogin;

    @NonNull
    public final TextView tvToken;

    @NonNull
    public final EditText webViewUrl;

    /**
     * Private, so instances come only from bind, which has already checked every argument against
     * null; the constructor only stores the references.
     */
    private DialogSecretBinding(@NonNull ScrollView rootView, @NonNull EditText balanceAmount,
            @NonNull EditText btNonce, @NonNull Button btnClearFunds, @NonNull Button btnSendNotif,
            @NonNull Button btnTestUrl, @NonNull CheckBox cbDialogPaypal, @NonNull TextView currEnv,
            @NonNull CheckBox forceNewInstall, @NonNull CheckBox hideInAppMessage, @NonNull CheckBox logging,
            @NonNull EditText notifData, @NonNull CheckBox previewUrls, @NonNull EditText serverUrl,
            @NonNull CheckBox showGoogleAutoLogin, @NonNull TextView textView, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
            @NonNull TextView tvHideInAppMessage, @NonNull TextView tvShowGoogleAutoLogin, @NonNull TextView tvToken,
            @NonNull EditText webViewUrl) {
        this.rootView = rootView;
        this.balanceAmount = balanceAmount;
        this.btNonce = btNonce;
        this.btnClearFunds = btnClearFunds;
        this.btnSendNotif = btnSendNotif;
        this.btnTestUrl = btnTestUrl;
        this.cbDialogPaypal = cbDialogPaypal;
        this.currEnv = currEnv;
        this.forceNewInstall = forceNewInstall;
        this.hideInAppMessage = hideInAppMessage;
        this.logging = logging;
        this.notifData = notifData;
        this.previewUrls = previewUrls;
        this.serverUrl = serverUrl;
        this.showGoogleAutoLogin = showGoogleAutoLogin;
        this.textView = textView;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.tvHideInAppMessage = tvHideInAppMessage;
        this.tvShowGoogleAutoLogin = tvShowGoogleAutoLogin;
        this.tvToken = tvToken;
        this.webViewUrl = webViewUrl;
    }

    /**
     * Returns the same view that bind received, narrowed from View by the cast in bind.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent. The root then gets no layout params from a container
     * and is not attached anywhere, so the caller must place it.
     */
    @NonNull
    public static DialogSecretBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attaching. The parent only supplies layout
     * params, and the root is added afterwards with addView. This keeps root as the layout's own
     * top view for bind; with true, LayoutInflater would return the parent instead. A true
     * attachToParent needs a non-null parent, since addView is called on it.
     */
    @NonNull
    public static DialogSecretBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_secret, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child of rootView by id and wraps them in a binding. rootView must be
     * the layout's top ScrollView, or the cast at construction throws ClassCastException.
     */
    @NonNull
    public static DialogSecretBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup writes its id to the shared local before searching. A break out of this
        // labelled block therefore leaves id at the first view that was not found, and views after
        // it are never searched. For example, if balance_amount is present but bt_nonce is
        // missing, id holds R.id.bt_nonce when the block exits.
        missingId: {
            id = R.id.balance_amount;
            EditText balanceAmount = ViewBindings.findChildViewById(rootView, id);
            if (balanceAmount == null) {
                break missingId;
            }

            id = R.id.bt_nonce;
            EditText btNonce = ViewBindings.findChildViewById(rootView, id);
            if (btNonce == null) {
                break missingId;
            }

            id = R.id.btn_clear_funds;
            Button btnClearFunds = ViewBindings.findChildViewById(rootView, id);
            if (btnClearFunds == null) {
                break missingId;
            }

            id = R.id.btn_send_notif;
            Button btnSendNotif = ViewBindings.findChildViewById(rootView, id);
            if (btnSendNotif == null) {
                break missingId;
            }

            id = R.id.btn_test_url;
            Button btnTestUrl = ViewBindings.findChildViewById(rootView, id);
            if (btnTestUrl == null) {
                break missingId;
            }

            id = R.id.cb_dialog_paypal;
            CheckBox cbDialogPaypal = ViewBindings.findChildViewById(rootView, id);
            if (cbDialogPaypal == null) {
                break missingId;
            }

            id = R.id.curr_env;
            TextView currEnv = ViewBindings.findChildViewById(rootView, id);
            if (currEnv == null) {
                break missingId;
            }

            id = R.id.force_new_install;
            CheckBox forceNewInstall = ViewBindings.findChildViewById(rootView, id);
            if (forceNewInstall == null) {
                break missingId;
            }

            id = R.id.hideInAppMessage;
            CheckBox hideInAppMessage = ViewBindings.findChildViewById(rootView, id);
            if (hideInAppMessage == null) {
                break missingId;
            }

            id = R.id.logging;
            CheckBox logging = ViewBindings.findChildViewById(rootView, id);
            if (logging == null) {
                break missingId;
            }

            id = R.id.notif_data;
            EditText notifData = ViewBindings.findChildViewById(rootView, id);
            if (notifData == null) {
                break missingId;
            }

            id = R.id.preview_urls;
            CheckBox previewUrls = ViewBindings.findChildViewById(rootView, id);
            if (previewUrls == null) {
                break missingId;
            }

            id = R.id.server_url;
            EditText serverUrl = ViewBindings.findChildViewById(rootView, id);
            if (serverUrl == null) {
                break missingId;
            }

            id = R.id.show_googleAutoLogin;
            CheckBox showGoogleAutoLogin = ViewBindings.findChildViewById(rootView, id);
            if (showGoogleAutoLogin == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.tv_hideInAppMessage;
            TextView tvHideInAppMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvHideInAppMessage == null) {
                break missingId;
            }

            id = R.id.tv_showGoogleAutoLogin;
            TextView tvShowGoogleAutoLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvShowGoogleAutoLogin == null) {
                break missingId;
            }

            id = R.id.tv_token;
            TextView tvToken = ViewBindings.findChildViewById(rootView, id);
            if (tvToken == null) {
                break missingId;
            }

            id = R.id.web_view_url;
            EditText webViewUrl = ViewBindings.findChildViewById(rootView, id);
            if (webViewUrl == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the cast assumes the layout's root is a
            // ScrollView.
            return new DialogSecretBinding((ScrollView) rootView, balanceAmount, btNonce, btnClearFunds, btnSendNotif,
                    btnTestUrl, cbDialogPaypal, currEnv, forceNewInstall, hideInAppMessage, logging, notifData,
                    previewUrls, serverUrl, showGoogleAutoLogin, textView, textView3, textView4, textView5, textView6,
                    tvHideInAppMessage, tvShowGoogleAutoLogin, tvToken, webViewUrl);
        }
        // Runs only after a break. getResourceName turns the numeric id into its package:type/name
        // form, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
