/*
 * Binds the fragment_add_funds layout, whose root is a CustomLoadingView. bind looks up sixteen
 * children by id in a fixed order, stops at the first absent one and throws with its resource
 * name. Otherwise it builds the binding, wrapping the widget_funds child in its own
 * WidgetFundsBinding. inflate is the usual entry point, and the same root object is returned by
 * getRoot and exposed as clvAddFunds.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView;
import garrorix.libraries.ui_components.databinding.WidgetFundsBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every public field is final and set once in the private constructor, so instances are only
 * created by bind.
 */
public final class FragmentAddFundsBinding implements ViewBinding {
  @NonNull
  private final CustomLoadingView rootView;

  @NonNull
  public final Button buttonAddFunds;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by a lookup.
   */
  @NonNull
  public final CustomLoadingView clvAddFunds;

  /**
   * Typed as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View dividerAutoReload;

  @NonNull
  public final ImageView ivThirdPartyPayment;

  @NonNull
  public final LinearLayout llAddFundsChange;

  @NonNull
  public final LinearLayout llAddFundsContainer;

  @NonNull
  public final LinearLayout llAddPaymentMethod;

  @NonNull
  public final LinearLayout llAutoReload;

  @NonNull
  public final LinearLayout llThirdParty;

  @NonNull
  public final RecyclerView rvItems;

  @NonNull
  public final ScrollView svBody;

  @NonNull
  public final SwitchCompat switchAutoReload;

  @NonNull
  public final TextView tvAddFundsPaymentMethod;

  @NonNull
  public final TextView tvAutoReloadInfo;

  @NonNull
  public final TextView tvBottomDisclaimerText;

  @NonNull
  public final TextView tvThirdParty;

  /**
   * A nested binding for the included funds widget rather than a view, so its own children are
   * reached through this field.
   */
  @NonNull
  public final WidgetFundsBinding widgetFunds;

  /**
   * Argument order matches the field order and the order in which bind fills them.
   */
  private FragmentAddFundsBinding(@NonNull CustomLoadingView rootView,
      @NonNull Button buttonAddFunds, @NonNull CustomLoadingView clvAddFunds,
      @NonNull View dividerAutoReload, @NonNull ImageView ivThirdPartyPayment,
      @NonNull LinearLayout llAddFundsChange, @NonNull LinearLayout llAddFundsContainer,
      @NonNull LinearLayout llAddPaymentMethod, @NonNull LinearLayout llAutoReload,
      @NonNull LinearLayout llThirdParty, @NonNull RecyclerView rvItems, @NonNull ScrollView svBody,
      @NonNull SwitchCompat switchAutoReload, @NonNull TextView tvAddFundsPaymentMethod,
      @NonNull TextView tvAutoReloadInfo, @NonNull TextView tvBottomDisclaimerText,
      @NonNull TextView tvThirdParty, @NonNull WidgetFundsBinding widgetFunds) {
    this.rootView = rootView;
    this.buttonAddFunds = buttonAddFunds;
    this.clvAddFunds = clvAddFunds;
    this.dividerAutoReload = dividerAutoReload;
    this.ivThirdPartyPayment = ivThirdPartyPayment;
    this.llAddFundsChange = llAddFundsChange;
    this.llAddFundsContainer = llAddFundsContainer;
    this.llAddPaymentMethod = llAddPaymentMethod;
    this.llAutoReload = llAutoReload;
    this.llThirdParty = llThirdParty;
    this.rvItems = rvItems;
    this.svBody = svBody;
    this.switchAutoReload = switchAutoReload;
    this.tvAddFundsPaymentMethod = tvAddFundsPaymentMethod;
    this.tvAutoReloadInfo = tvAutoReloadInfo;
    this.tvBottomDisclaimerText = tvBottomDisclaimerText;
    this.tvThirdParty = tvThirdParty;
    this.widgetFunds = widgetFunds;
  }

  @Override
  @NonNull
  public CustomLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFundsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens below so the returned
    // view is the inflated root.
    View root = inflater.inflate(R.layout.fragment_add_funds, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the one-argument inflate
      // passes false and null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFundsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The first lookup; its id stays in id if it fails, so a layout missing every child reports
      // button_add_funds.
      id = R.id.button_add_funds;
      Button buttonAddFunds = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddFunds == null) {
        break missingId;
      }

      // Cast of the root itself; throws ClassCastException if the layout's root is any other
      // class.
      CustomLoadingView clvAddFunds = (CustomLoadingView) rootView;

      id = R.id.divider_auto_reload;
      View dividerAutoReload = ViewBindings.findChildViewById(rootView, id);
      if (dividerAutoReload == null) {
        break missingId;
      }

      id = R.id.iv_third_party_payment;
      // A view with this id of an incompatible type fails with ClassCastException at this
      // assignment, not through the missing-id exit.
      ImageView ivThirdPartyPayment = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdPartyPayment == null) {
        break missingId;
      }

      id = R.id.ll_add_funds_change;
      LinearLayout llAddFundsChange = ViewBindings.findChildViewById(rootView, id);
      if (llAddFundsChange == null) {
        break missingId;
      }

      id = R.id.ll_add_funds_container;
      LinearLayout llAddFundsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llAddFundsContainer == null) {
        break missingId;
      }

      id = R.id.ll_add_payment_method;
      LinearLayout llAddPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (llAddPaymentMethod == null) {
        break missingId;
      }

      id = R.id.ll_auto_reload;
      LinearLayout llAutoReload = ViewBindings.findChildViewById(rootView, id);
      if (llAutoReload == null) {
        break missingId;
      }

      id = R.id.ll_third_party;
      LinearLayout llThirdParty = ViewBindings.findChildViewById(rootView, id);
      if (llThirdParty == null) {
        break missingId;
      }

      id = R.id.rv_items;
      // The binding only locates rvItems; no adapter or layout manager is attached here.
      RecyclerView rvItems = ViewBindings.findChildViewById(rootView, id);
      if (rvItems == null) {
        break missingId;
      }

      id = R.id.sv_body;
      ScrollView svBody = ViewBindings.findChildViewById(rootView, id);
      if (svBody == null) {
        break missingId;
      }

      id = R.id.switch_auto_reload;
      // The layout must declare SwitchCompat or a subclass at this id for this assignment to
      // succeed.
      SwitchCompat switchAutoReload = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoReload == null) {
        break missingId;
      }

      id = R.id.tv_add_funds_payment_method;
      TextView tvAddFundsPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFundsPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_auto_reload_info;
      TextView tvAutoReloadInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoReloadInfo == null) {
        break missingId;
      }

      id = R.id.tv_bottom_disclaimer_text;
      TextView tvBottomDisclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomDisclaimerText == null) {
        break missingId;
      }

      id = R.id.tv_third_party;
      TextView tvThirdParty = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdParty == null) {
        break missingId;
      }

      id = R.id.widget_funds;
      // Looked up as a plain View because the typed object is the binding built from it on the
      // next step.
      View widgetFunds = ViewBindings.findChildViewById(rootView, id);
      if (widgetFunds == null) {
        break missingId;
      }
      // Delegates binding of the included layout's children to WidgetFundsBinding, after the null
      // check above has confirmed the container exists.
      WidgetFundsBinding binding_widgetFunds = WidgetFundsBinding.bind(widgetFunds);

      // Reached only when all sixteen lookups succeeded, so every constructor argument is
      // non-null.
      return new FragmentAddFundsBinding((CustomLoadingView) rootView, buttonAddFunds, clvAddFunds,
          dividerAutoReload, ivThirdPartyPayment, llAddFundsChange, llAddFundsContainer,
          llAddPaymentMethod, llAutoReload, llThirdParty, rvItems, svBody, switchAutoReload,
          tvAddFundsPaymentMethod, tvAutoReloadInfo, tvBottomDisclaimerText, tvThirdParty,
          binding_widgetFunds);
    }
    // Example: with sv_body absent, the lookups before it succeed, id holds R.id.sv_body and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers never receive a partially
    // bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
