/*
 * Binds the fragment_payment_list layout to its list view and add-payment button. inflate builds
 * the tree and defers to bind, which looks up both children by ID. bind throws a
 * NullPointerException naming whichever is missing first, and the root is cast to
 * ConstraintLayout.
 */
package garrorix.features.payment_provider.databinding;

import garrorix.features.payment_provider.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomListView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentPaymentListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomListView clvMain;

  @NonNull
  public final FloatingActionButton fabAddPayment;

  private FragmentPaymentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomListView clvMain, @NonNull FloatingActionButton fabAddPayment) {
    this.rootView = rootView;
    this.clvMain = clvMain;
    this.fabAddPayment = fabAddPayment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then attached manually only when asked. Passing attachToParent true with
    // a null parent throws.
    View root = inflater.inflate(R.layout.fragment_payment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clv_main is checked before fab_add_payment, so if both are absent the message names
      // clv_main.
      id = R.id.clv_main;
      CustomListView clvMain = ViewBindings.findChildViewById(rootView, id);
      if (clvMain == null) {
        break missingId;
      }

      id = R.id.fab_add_payment;
      FloatingActionButton fabAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPayment == null) {
        break missingId;
      }

      // Both children were found, so only the root cast can still fail, with ClassCastException.
      return new FragmentPaymentListBinding((ConstraintLayout) rootView, clvMain, fabAddPayment);
    }
    // id holds the ID of the lookup that broke out of the block, and it is turned into its
    // resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
