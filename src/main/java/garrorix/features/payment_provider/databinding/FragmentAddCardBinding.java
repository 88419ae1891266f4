/*
 * Binds the fragment_add_card layout to typed fields for its five text inputs (number, name,
 * expiry, CVC, ZIP) and its save-card switch, label and row. inflate builds the view tree and
 * passes it to bind. bind resolves each child by ID in a fixed order and throws a
 * NullPointerException naming the first one that is absent. The root must be a ScrollView.
 */
package garrorix.features.payment_provider.databinding;

import garrorix.features.payment_provider.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAddCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llSaveCcToggle;

  @NonNull
  public final SwitchCompat switchSaveCc;

  @NonNull
  public final AMITextFieldLayout textInputCardCvc;

  @NonNull
  public final AMITextFieldLayout textInputCardExp;

  @NonNull
  public final AMITextFieldLayout textInputCardName;

  @NonNull
  public final AMITextFieldLayout textInputCardNumber;

  @NonNull
  public final AMITextFieldLayout textInputCardZip;

  @NonNull
  public final TextView tvSaveCcToggleLabel;

  private FragmentAddCardBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llSaveCcToggle, @NonNull SwitchCompat switchSaveCc,
      @NonNull AMITextFieldLayout textInputCardCvc, @NonNull AMITextFieldLayout textInputCardExp,
      @NonNull AMITextFieldLayout textInputCardName,
      @NonNull AMITextFieldLayout textInputCardNumber,
      @NonNull AMITextFieldLayout textInputCardZip, @NonNull TextView tvSaveCcToggleLabel) {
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

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflate from attaching. Attachment, when requested, is done next with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddCardBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved. Each step overwrites it before its lookup, so the
    // error path can report exactly which view was missing.
    int id;
    // Each null lookup breaks out of this labeled block, which skips the constructor call and
    // falls through to the exception.
    missingId: {
      id = R.id.ll_save_cc_toggle;
      LinearLayout llSaveCcToggle = ViewBindings.findChildViewById(rootView, id);
      if (llSaveCcToggle == null) {
        break missingId;
      }

      id = R.id.switch_save_cc;
      SwitchCompat switchSaveCc = ViewBindings.findChildViewById(rootView, id);
      if (switchSaveCc == null) {
        break missingId;
      }

      id = R.id.text_input_card_cvc;
      AMITextFieldLayout textInputCardCvc = ViewBindings.findChildViewById(rootView, id);
      if (textInputCardCvc == null) {
        break missingId;
      }

      id = R.id.text_input_card_exp;
      AMITextFieldLayout textInputCardExp = ViewBindings.findChildViewById(rootView, id);
      if (textInputCardExp == null) {
        break missingId;
      }

      id = R.id.text_input_card_name;
      AMITextFieldLayout textInputCardName = ViewBindings.findChildViewById(rootView, id);
      if (textInputCardName == null) {
        break missingId;
      }

      id = R.id.text_input_card_number;
      AMITextFieldLayout textInputCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textInputCardNumber == null) {
        break missingId;
      }

      id = R.id.text_input_card_zip;
      AMITextFieldLayout textInputCardZip = ViewBindings.findChildViewById(rootView, id);
      if (textInputCardZip == null) {
        break missingId;
      }

      id = R.id.tv_save_cc_toggle_label;
      TextView tvSaveCcToggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveCcToggleLabel == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast fails with ClassCastException if
      // the root is not a ScrollView.
      return new FragmentAddCardBinding((ScrollView) rootView, llSaveCcToggle, switchSaveCc,
          textInputCardCvc, textInputCardExp, textInputCardName, textInputCardNumber, textInputCardZip,
          tvSaveCcToggleLabel);
    }
    // For example, if text_input_card_exp is absent, the three earlier lookups succeeded and id
    // still holds R.id.text_input_card_exp. getResourceName turns it into the full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
