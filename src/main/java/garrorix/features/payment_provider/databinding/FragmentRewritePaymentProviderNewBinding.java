/*
 * Binds the new-card entry layout to typed fields. It exposes five AMITextFieldLayout inputs for
 * the card number, expiry, CVC, name and zip, plus a save-card row that holds a label and a
 * SwitchCompat. inflate loads the layout and passes its root to bind. bind looks up all eight
 * child views, throws on the first one it cannot find, and only then builds the immutable binding.
 * A caller reads or writes the fields only after inflate or bind has returned.
 */
package garrorix.features.payment_provider.databinding;

import garrorix.features.payment_provider.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding for {@code fragment_rewrite_payment_provider_new.xml}.
 * <p>
 * Bindings:
 * <ul>
 *   <li>{@code textInputCardNumber}  — @+id/text_input_card_number</li>
 *   <li>{@code textInputCardExp}     — @+id/text_input_card_exp</li>
 *   <li>{@code textInputCardCvc}     — @+id/text_input_card_cvc</li>
 *   <li>{@code textInputCardName}    — @+id/text_input_card_name</li>
 *   <li>{@code textInputCardZip}     — @+id/text_input_card_zip</li>
 *   <li>{@code tvSaveCcToggleLabel}  — @+id/tv_save_cc_toggle_label</li>
 *   <li>{@code llSaveCcToggle}       — @+id/ll_save_cc_toggle</li>
 *   <li>{@code switchSaveCc}         — @+id/switch_save_cc</li>
 * </ul>
 */
public final class FragmentRewritePaymentProviderNewBinding implements ViewBinding {

    /** Root LinearLayout view. */
    private final LinearLayout rootView;

    /** Credit card number field. */
    public final AMITextFieldLayout textInputCardNumber;  // @+id/text_input_card_number

    /** Expiration date field. */
    public final AMITextFieldLayout textInputCardExp;     // @+id/text_input_card_exp

    /** CVC security code field. */
    public final AMITextFieldLayout textInputCardCvc;    // @+id/text_input_card_cvc

    /** Name on card field. */
    public final AMITextFieldLayout textInputCardName;   // @+id/text_input_card_name

    /** Zip / postal code field. */
    public final AMITextFieldLayout textInputCardZip;    // @+id/text_input_card_zip

    /** Toggle label text. */
    public final TextView tvSaveCcToggleLabel;  // @+id/tv_save_cc_toggle_label

    /** Toggle row container. */
    public final LinearLayout llSaveCcToggle;  // @+id/ll_save_cc_toggle

    /** Toggle switch. */
    public final SwitchCompat switchSaveCc;    // @+id/switch_save_cc

    /**
     * Parameters follow ID order rather than the field order above. Five of them share the
     * AMITextFieldLayout type, so swapping two at the call site still compiles and silently
     * mislabels fields, for example giving the CVC view to textInputCardExp.
     */
    private FragmentRewritePaymentProviderNewBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout llSaveCcToggle,
            @NonNull SwitchCompat switchSaveCc,
            @NonNull AMITextFieldLayout textInputCardCvc,
            @NonNull AMITextFieldLayout textInputCardExp,
            @NonNull AMITextFieldLayout textInputCardName,
            @NonNull AMITextFieldLayout textInputCardNumber,
            @NonNull AMITextFieldLayout textInputCardZip,
            @NonNull TextView tvSaveCcToggleLabel) {
        this.rootView = rootView;
        this.llSaveCcToggle = llSaveCcToggle;
        this.switchSaveCc = switchSaveCc;
        this.textInputCardCvc = textInputCardCvc;
        this.textInputCardExp = textInputCardExp;
        this.textInputCardName = textInputCardName;
        this.textInputCardNumber = textInputCardNumber;
        this.textInputCardZip = textInputCardZip;
        this.tvSaveCcToggleLabel = tvSaveCcToggleLabel;
    }

    /**
     * Same root view that bind received, narrowed to LinearLayout.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    // ── Inflate helpers ──────────────────────────────────────────────────────

    @NonNull
    public static FragmentRewritePaymentProviderNewBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Produces a view with no parent and no parent-derived layout params; the caller must
        // attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRewritePaymentProviderNewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Layout: fragment_rewrite_payment_provider_new.xml
        // Root: LinearLayout
        View root = inflater.inflate(R.layout.fragment_rewrite_payment_provider_new, parent, false);
        // Inflation above passes the parent with false so the parent's LayoutParams are applied,
        // and the add happens here only on request; with true the parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRewritePaymentProviderNewBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order, and the first missing ID throws. If both the toggle row
        // and the switch are absent, only the toggle row's name appears in the message.
        LinearLayout llSaveCcToggle = (LinearLayout) rootView.findViewById(R.id.ll_save_cc_toggle);
        if (llSaveCcToggle == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.ll_save_cc_toggle));
        }

        // findViewById searches the root and all its descendants, so the switch may sit at any
        // depth, including inside the toggle row.
        SwitchCompat switchSaveCc = (SwitchCompat) rootView.findViewById(R.id.switch_save_cc);
        if (switchSaveCc == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.switch_save_cc));
        }

        // The cast precedes the null check, so a view with this ID but of another class throws
        // ClassCastException rather than the descriptive exception below.
        AMITextFieldLayout textInputCardCvc = (AMITextFieldLayout) rootView.findViewById(R.id.text_input_card_cvc);
        if (textInputCardCvc == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.text_input_card_cvc));
        }

        AMITextFieldLayout textInputCardExp = (AMITextFieldLayout) rootView.findViewById(R.id.text_input_card_exp);
        if (textInputCardExp == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.text_input_card_exp));
        }

        AMITextFieldLayout textInputCardName = (AMITextFieldLayout) rootView.findViewById(R.id.text_input_card_name);
        if (textInputCardName == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.text_input_card_name));
        }

        AMITextFieldLayout textInputCardNumber = (AMITextFieldLayout) rootView.findViewById(R.id.text_input_card_number);
        if (textInputCardNumber == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.text_input_card_number));
        }

        // getResourceName yields the full package:type/entry name, which tells you exactly which
        // ID is absent from the inflated XML.
        AMITextFieldLayout textInputCardZip = (AMITextFieldLayout) rootView.findViewById(R.id.text_input_card_zip);
        if (textInputCardZip == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.text_input_card_zip));
        }

        TextView tvSaveCcToggleLabel = (TextView) rootView.findViewById(R.id.tv_save_cc_toggle_label);
        if (tvSaveCcToggleLabel == null) {
            throw new NullPointerException(
                    "Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.tv_save_cc_toggle_label));
        }

        // The root is cast only after all eight children are found, so a root that is not a
        // LinearLayout fails here with ClassCastException.
        return new FragmentRewritePaymentProviderNewBinding(
                (LinearLayout) rootView,
                llSaveCcToggle,
                switchSaveCc,
                textInputCardCvc,
                textInputCardExp,
                textInputCardName,
                textInputCardNumber,
                textInputCardZip,
                tvSaveCcToggleLabel);
    }
}
