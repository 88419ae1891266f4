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
import androidx.viewbinding.ViewBindings;

/**
 * A view binding for layout/fragment_promo_code.xml.
 */
public final class FragmentPromoCodeBinding implements ViewBinding {
  /**
   * The root is a LinearLayout holding the promo form. Every child below is required.
   */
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

  private FragmentPromoCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonRedeemPromoCodeSubmit,
      @NonNull AMITextFieldLayout tfRedeemPromoCode,
      @NonNull TextView tvRedeemPromoDisclaimerText1, @NonNull TextView tvRedeemPromoLocationText,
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

  /**
   * Inflates the view tree defined in fragment_promo_code.xml and binds each element with a new
   * instance of {@link FragmentPromoCodeBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view tree defined in fragment_promo_code.xml and binds each element with a new
   * instance of {@link FragmentPromoCodeBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static FragmentPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the parent still provides layout params. parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds each element of the view tree rooted by the provided view. Returns a new instance of
   * {@link FragmentPromoCodeBinding} bound to it.
   * @throws NullPointerException if an element is not found.
   */
  @NonNull
  public static FragmentPromoCodeBinding bind(@NonNull View view) {
    int id;
    // Each lookup records its id before the check, so a failure reports the first missing view in
    // this order.
    missingId: {
      // The submit button is looked up first. If it is missing, no later view is checked.
      id = R.id.button_redeem_promo_code_submit;
      Button buttonRedeemPromoCodeSubmit = ViewBindings.findChildViewById(view, id);
      if (buttonRedeemPromoCodeSubmit == null) {
        break missingId;
      }

      id = R.id.tf_redeem_promo_code;
      AMITextFieldLayout tfRedeemPromoCode = ViewBindings.findChildViewById(view, id);
      if (tfRedeemPromoCode == null) {
        break missingId;
      }

      id = R.id.tv_redeem_promo_disclaimer_text1;
      TextView tvRedeemPromoDisclaimerText1 = ViewBindings.findChildViewById(view, id);
      if (tvRedeemPromoDisclaimerText1 == null) {
        break missingId;
      }

      id = R.id.tv_redeem_promo_location_text;
      TextView tvRedeemPromoLocationText = ViewBindings.findChildViewById(view, id);
      if (tvRedeemPromoLocationText == null) {
        break missingId;
      }

      id = R.id.tv_redeem_promo_wrong_location;
      TextView tvRedeemPromoWrongLocation = ViewBindings.findChildViewById(view, id);
      if (tvRedeemPromoWrongLocation == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a wrong root type gives ClassCastException, not
      // the missing-id error.
      return new FragmentPromoCodeBinding((LinearLayout) view, buttonRedeemPromoCodeSubmit,
          tfRedeemPromoCode, tvRedeemPromoDisclaimerText1, tvRedeemPromoLocationText,
          tvRedeemPromoWrongLocation);
    }
    // Reached only through a break; id is the missing view's resource id.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
