/*
 * Binds the dialog_secret layout, rooted at a ScrollView, to typed fields for twenty child views:
 * EditText inputs, Buttons, CheckBoxes and TextViews. Both inflate overloads produce the view tree
 * and pass it to bind. bind looks up each child by id in a fixed order and either constructs the
 * binding or throws a NullPointerException naming the first absent id. The fields are final and
 * public, so callers read the views directly after binding.
 */
package garrorix.features.guest_account.databinding;

import garrorix.features.guest_account.R;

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

public final class DialogSecretBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * bt_amount and bt_nonce are bound as EditText, not Button, so the layout elements with those
     * ids must be EditText or a subclass.
     */
    @NonNull
    public final EditText btAmount;

    @NonNull
    public final EditText btNonce;

    @NonNull
    public final Button btnQr;

    @NonNull
    public final Button btnQrNotif;

    @NonNull
    public final Button btnQrWv;

    @NonNull
    public final Button btnSendNotif;

    @NonNull
    public final Button btnTestUrl;

    /**
     * The binding keeps references to the widgets, not their values, so reading isChecked or
     * getText through these fields gives the state at the time of the call.
     */
    @NonNull
    public final CheckBox cbDialogPaypal;

    @NonNull
    public final TextView currEnv;

    @NonNull
    public final CheckBox logging;

    @NonNull
    public final EditText notifData;

    @NonNull
    public final CheckBox previewUrls;

    @NonNull
    public final EditText serverUrl;

    @NonNull
    public final CheckBox showTutorial;

    /**
     * textView and textView3 through textView6 are bound like every other field, so removing any
     * of them from the layout makes bind throw even if no caller reads it.
     */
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

    @NonNull
    public final EditText webViewUrl;

    /**
     * Arguments come in the same order as the field declarations and the lookups in bind. The
     * constructor is private, so instances come only from bind.
     */
    private DialogSecretBinding(@NonNull ScrollView rootView, @NonNull EditText btAmount,
            @NonNull EditText btNonce, @NonNull Button btnQr, @NonNull Button btnQrNotif,
            @NonNull Button btnQrWv, @NonNull Button btnSendNotif, @NonNull Button btnTestUrl,
            @NonNull CheckBox cbDialogPaypal, @NonNull TextView currEnv, @NonNull CheckBox logging,
            @NonNull EditText notifData, @NonNull CheckBox previewUrls, @NonNull EditText serverUrl,
            @NonNull CheckBox showTutorial, @NonNull TextView textView, @NonNull TextView textView3,
            @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
            @NonNull EditText webViewUrl) {
        this.rootView = rootView;
        this.btAmount = btAmount;
        this.btNonce = btNonce;
        this.btnQr = btnQr;
        this.btnQrNotif = btnQrNotif;
        this.btnQrWv = btnQrWv;
        this.btnSendNotif = btnSendNotif;
        this.btnTestUrl = btnTestUrl;
        this.cbDialogPaypal = cbDialogPaypal;
        this.currEnv = currEnv;
        this.logging = logging;
        this.notifData = notifData;
        this.previewUrls = previewUrls;
        this.serverUrl = serverUrl;
        this.showTutorial = showTutorial;
        this.textView = textView;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.webViewUrl = webViewUrl;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSecretBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSecretBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here, so inflate returns the dialog root itself. When
        // attachToParent is true the root is then added to parent, which must be non-null.
        View root = inflater.inflate(R.layout.dialog_secret, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSecretBinding bind(@NonNull View rootView) {
        int id;
        // Twenty lookups run in field order, each one setting id first. A null result breaks out
        // of the labelled block with id naming that view. For instance, if only web_view_url were
        // missing, the first nineteen lookups would succeed and the message would name
        // web_view_url.
        missingId: {
            id = R.id.bt_amount;
            EditText btAmount = (EditText) rootView.findViewById(id);
            if (btAmount == null) {
                break missingId;
            }

            id = R.id.bt_nonce;
            EditText btNonce = (EditText) rootView.findViewById(id);
            if (btNonce == null) {
                break missingId;
            }

            id = R.id.btn_qr;
            Button btnQr = (Button) rootView.findViewById(id);
            if (btnQr == null) {
                break missingId;
            }

            id = R.id.btn_qr_notif;
            Button btnQrNotif = (Button) rootView.findViewById(id);
            if (btnQrNotif == null) {
                break missingId;
            }

            id = R.id.btn_qr_wv;
            Button btnQrWv = (Button) rootView.findViewById(id);
            if (btnQrWv == null) {
                break missingId;
            }

            id = R.id.btn_send_notif;
            Button btnSendNotif = (Button) rootView.findViewById(id);
            if (btnSendNotif == null) {
                break missingId;
            }

            id = R.id.btn_test_url;
            Button btnTestUrl = (Button) rootView.findViewById(id);
            if (btnTestUrl == null) {
                break missingId;
            }

            id = R.id.cb_dialog_paypal;
            CheckBox cbDialogPaypal = (CheckBox) rootView.findViewById(id);
            if (cbDialogPaypal == null) {
                break missingId;
            }

            id = R.id.curr_env;
            TextView currEnv = (TextView) rootView.findViewById(id);
            if (currEnv == null) {
                break missingId;
            }

            id = R.id.logging;
            CheckBox logging = (CheckBox) rootView.findViewById(id);
            if (logging == null) {
                break missingId;
            }

            id = R.id.notif_data;
            EditText notifData = (EditText) rootView.findViewById(id);
            if (notifData == null) {
                break missingId;
            }

            id = R.id.preview_urls;
            CheckBox previewUrls = (CheckBox) rootView.findViewById(id);
            if (previewUrls == null) {
                break missingId;
            }

            id = R.id.server_url;
            EditText serverUrl = (EditText) rootView.findViewById(id);
            if (serverUrl == null) {
                break missingId;
            }

            id = R.id.show_tutorial;
            CheckBox showTutorial = (CheckBox) rootView.findViewById(id);
            if (showTutorial == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = (TextView) rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = (TextView) rootView.findViewById(id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView4;
            TextView textView4 = (TextView) rootView.findViewById(id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = (TextView) rootView.findViewById(id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            TextView textView6 = (TextView) rootView.findViewById(id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.web_view_url;
            EditText webViewUrl = (EditText) rootView.findViewById(id);
            if (webViewUrl == null) {
                break missingId;
            }

            // rootView is cast to ScrollView only after every child is found, so a layout with a
            // different root type fails here with ClassCastException rather than the missing-id
            // error.
            return new DialogSecretBinding((ScrollView) rootView, btAmount, btNonce, btnQr, btnQrNotif,
                    btnQrWv, btnSendNotif, btnTestUrl, cbDialogPaypal, currEnv, logging, notifData,
                    previewUrls, serverUrl, showTutorial, textView, textView3, textView4, textView5,
                    textView6, webViewUrl);
        }
        // getResourceName expands the numeric id into its full resource name, so the message names
        // the view even though id is only an int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
