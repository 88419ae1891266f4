/*
 * Exposes the redeem promo code screen as fields: a submit button, the code input, a disclaimer
 * line and two location texts. inflate creates the tree and hands it to bind; bind looks up the
 * five children by ID in a fixed order and stops at the first that is absent, throwing a
 * NullPointerException that names it. Only a complete set reaches the private constructor, so
 * every field of a returned binding is non-null.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account_redeem_promo_codes.xml
 */
public final class FragmentRewriteAccountRedeemPromoCodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonRedeemPromoCodeSubmit;

  @NonNull
  public final AMITextFieldLayout tfRedeemPromoCode;

  @NonNull
  public final TextView tvRedeemPromoDisclaimerText1;

  @NonNull
  public final TextView tvRedeemPromoLocationText;

  @NonNull
  public final TextView tvRedeemPromoWrongLocation;

  private FragmentRewriteAccountRedeemPromoCodesBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonRedeemPromoCodeSubmit, @NonNull AMITextFieldLayout tfRedeemPromoCode,
      @NonNull TextView tvRedeemPromoDisclaimerText1,
      @NonNull TextView tvRedeemPromoLocationText,
      @NonNull TextView tvRedeemPromoWrongLocation) {
    this.rootView = rootView;
    this.buttonRedeemPromoCodeSubmit = buttonRedeemPromoCodeSubmit;
    this.tfRedeemPromoCode = tfRedeemPromoCode;
    this.tvRedeemPromoDisclaimerText1 = tvRedeemPromoDisclaimerText1;
    this.tvRedeemPromoLocationText = tvRedeemPromoLocationText;
    this.tvRedeemPromoWrongLocation = tvRedeemPromoWrongLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no LayoutParams until the
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the root rather than the parent; the parent still
    // supplies layout params, and addView below attaches the root when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_rewrite_account_redeem_promo_codes, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountRedeemPromoCodesBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so the exception after the block can name it.
    int id;
    missingId: {
      id = R.id.button_redeem_promo_code_submit;
      Button buttonRedeemPromoCodeSubmit = rootView.findViewById(id);
      if (buttonRedeemPromoCodeSubmit == null) {
        break missingId;
      }

      // Example: if the button is found but tf_redeem_promo_code is not, id holds
      // tf_redeem_promo_code at the break and the three TextView lookups are skipped.
      id = R.id.tf_redeem_promo_code;
      AMITextFieldLayout tfRedeemPromoCode = rootView.findViewById(id);
      if (tfRedeemPromoCode == null) {
        break missingId;
      }

      id = R.id.tv_redeem_promo_disclaimer_text1;
      TextView tvRedeemPromoDisclaimerText1 = rootView.findViewById(id);
      if (tvRedeemPromoDisclaimerText1 == null) {
        break missingId;
      }

      id = R.id.tv_redeem_promo_location_text;
      TextView tvRedeemPromoLocationText = rootView.findViewById(id);
      if (tvRedeemPromoLocationText == null) {
        break missingId;
      }

      id = R.id.tv_redeem_promo_wrong_location;
      TextView tvRedeemPromoWrongLocation = rootView.findViewById(id);
      if (tvRedeemPromoWrongLocation == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new FragmentRewriteAccountRedeemPromoCodesBinding((LinearLayout) rootView,
          buttonRedeemPromoCodeSubmit, tfRedeemPromoCode, tvRedeemPromoDisclaimerText1,
          tvRedeemPromoLocationText, tvRedeemPromoWrongLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
