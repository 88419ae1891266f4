/*
 * Binds the fragment_rewrite_add_funds layout to its child views and to a nested binding for the
 * funds widget. inflate builds the tree and passes its root to bind, which looks up each child id
 * in a fixed order. The first id that is absent ends bind with a NullPointerException naming that
 * id's resource. The root also serves as llAddFunds, and widgetFundsContainer holds a
 * WidgetFundsBinding built over its own sub-tree rather than a raw view. All fields are final, so
 * a binding keeps exactly the views found when bind ran.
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

public final class FragmentRewriteAddFundsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAddFunds;

  @NonNull
  public final CustomLoadingView clvAddFunds;

  /**
   * This is typed as plain View, so a view of any class with this id is accepted; only its
   * presence is checked.
   */
  @NonNull
  public final View dividerAutoReload;

  @NonNull
  public final ListView fundamountListView;

  @NonNull
  public final ImageView ivThirdPartyPayment;

  /**
   * This is the same object as the root returned by getRoot().
   */
  @NonNull
  public final LinearLayout llAddFunds;

  @NonNull
  public final LinearLayout llAddFundsChange;

  @NonNull
  public final LinearLayout llAddFundsContainer;

  @NonNull
  public final LinearLayout llAddPaymentMethod;

  @NonNull
  public final LinearLayout llAutoReload;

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

  /**
   * This is a nested binding, not a view: its root and children come from WidgetFundsBinding.bind
   * over the widget_funds_container sub-tree.
   */
  @NonNull
  public final WidgetFundsBinding widgetFundsContainer;

  /**
   * The constructor is private, so instances come only from bind, after every required view has
   * been found.
   */
  private FragmentRewriteAddFundsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddFunds, @NonNull CustomLoadingView clvAddFunds,
      @NonNull View dividerAutoReload, @NonNull ListView fundamountListView,
      @NonNull ImageView ivThirdPartyPayment, @NonNull LinearLayout llAddFunds,
      @NonNull LinearLayout llAddFundsChange, @NonNull LinearLayout llAddFundsContainer,
      @NonNull LinearLayout llAddPaymentMethod, @NonNull LinearLayout llAutoReload,
      @NonNull ScrollView svBody, @NonNull SwitchCompat switchAutoReload,
      @NonNull TextView tvAddFundsPaymentMethod, @NonNull TextView tvAutoReloadInfo,
      @NonNull TextView tvBottomDisclaimerText,
      @NonNull WidgetFundsBinding widgetFundsContainer) {
    this.rootView = rootView;
    this.buttonAddFunds = buttonAddFunds;
    this.clvAddFunds = clvAddFunds;
    this.dividerAutoReload = dividerAutoReload;
    this.fundamountListView = fundamountListView;
    this.ivThirdPartyPayment = ivThirdPartyPayment;
    this.llAddFunds = llAddFunds;
    this.llAddFundsChange = llAddFundsChange;
    this.llAddFundsContainer = llAddFundsContainer;
    this.llAddPaymentMethod = llAddPaymentMethod;
    this.llAutoReload = llAutoReload;
    this.svBody = svBody;
    this.switchAutoReload = switchAutoReload;
    this.tvAddFundsPaymentMethod = tvAddFundsPaymentMethod;
    this.tvAutoReloadInfo = tvAutoReloadInfo;
    this.tvBottomDisclaimerText = tvBottomDisclaimerText;
    this.widgetFundsContainer = widgetFundsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAddFundsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout params and stays detached
    // until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAddFundsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that layout params come from parent while
    // the returned view is the layout root that bind expects. When attachToParent is true, the
    // manual addView requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_rewrite_add_funds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAddFundsBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both button_add_funds and clv_add_funds
      // are absent, the message names button_add_funds, because the break happens at the first
      // failure.
      id = R.id.button_add_funds;
      Button buttonAddFunds = rootView.findViewById(id);
      if (buttonAddFunds == null) {
        break missingId;
      }

      id = R.id.clv_add_funds;
      CustomLoadingView clvAddFunds = rootView.findViewById(id);
      if (clvAddFunds == null) {
        break missingId;
      }

      id = R.id.divider_auto_reload;
      View dividerAutoReload = rootView.findViewById(id);
      if (dividerAutoReload == null) {
        break missingId;
      }

      id = R.id.fundamount_list_view;
      ListView fundamountListView = rootView.findViewById(id);
      if (fundamountListView == null) {
        break missingId;
      }

      id = R.id.iv_third_party_payment;
      ImageView ivThirdPartyPayment = rootView.findViewById(id);
      if (ivThirdPartyPayment == null) {
        break missingId;
      }

      // The outer LinearLayout is not looked up because it is the root itself, so this cast fails
      // with ClassCastException for any other root type.
      LinearLayout llAddFunds = (LinearLayout) rootView;

      id = R.id.ll_add_funds_change;
      LinearLayout llAddFundsChange = rootView.findViewById(id);
      if (llAddFundsChange == null) {
        break missingId;
      }

      id = R.id.ll_add_funds_container;
      LinearLayout llAddFundsContainer = rootView.findViewById(id);
      if (llAddFundsContainer == null) {
        break missingId;
      }

      id = R.id.ll_add_payment_method;
      LinearLayout llAddPaymentMethod = rootView.findViewById(id);
      if (llAddPaymentMethod == null) {
        break missingId;
      }

      id = R.id.ll_auto_reload;
      LinearLayout llAutoReload = rootView.findViewById(id);
      if (llAutoReload == null) {
        break missingId;
      }

      id = R.id.sv_body;
      ScrollView svBody = rootView.findViewById(id);
      if (svBody == null) {
        break missingId;
      }

      id = R.id.switch_auto_reload;
      SwitchCompat switchAutoReload = rootView.findViewById(id);
      if (switchAutoReload == null) {
        break missingId;
      }

      id = R.id.tv_add_funds_payment_method;
      TextView tvAddFundsPaymentMethod = rootView.findViewById(id);
      if (tvAddFundsPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tv_auto_reload_info;
      TextView tvAutoReloadInfo = rootView.findViewById(id);
      if (tvAutoReloadInfo == null) {
        break missingId;
      }

      id = R.id.tv_bottom_disclaimer_text;
      TextView tvBottomDisclaimerText = rootView.findViewById(id);
      if (tvBottomDisclaimerText == null) {
        break missingId;
      }

      // The presence check comes before the nested bind, so an absent widget is reported by this
      // id rather than failing inside WidgetFundsBinding.bind.
      id = R.id.widget_funds_container;
      View widgetFundsContainer = rootView.findViewById(id);
      if (widgetFundsContainer == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out of this method, so no partial binding is
      // returned.
      WidgetFundsBinding binding_widgetFundsContainer = WidgetFundsBinding.bind(widgetFundsContainer);

      return new FragmentRewriteAddFundsBinding((LinearLayout) rootView, buttonAddFunds, clvAddFunds,
          dividerAutoReload, fundamountListView, ivThirdPartyPayment, llAddFunds,
          llAddFundsChange, llAddFundsContainer, llAddPaymentMethod, llAutoReload, svBody,
          switchAutoReload, tvAddFundsPaymentMethod, tvAutoReloadInfo, tvBottomDisclaimerText,
          binding_widgetFundsContainer);
    }
    // Only a break reaches this point. id still holds the last value assigned, which is the id of
    // the view that was not found, and getResourceName turns it into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
