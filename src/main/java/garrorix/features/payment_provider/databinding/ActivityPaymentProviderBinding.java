/*
 * Binds the activity_payment_provider layout to typed fields. inflate builds the view tree, and
 * bind looks up each required child by ID, throwing a NullPointerException that names the first
 * one it cannot find. The root LinearLayout also serves as the coordinator field, so only the
 * fragment container and toolbar need lookups.
 */
package garrorix.features.payment_provider.databinding;

import garrorix.features.payment_provider.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPaymentProviderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout coordinator;

  @NonNull
  public final LinearLayout llPaymentProviderFragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPaymentProviderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout coordinator, @NonNull LinearLayout llPaymentProviderFragmentContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.llPaymentProviderFragmentContainer = llPaymentProviderFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent is used only for layout params, and attaching is
    // done explicitly below. If attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_payment_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentProviderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the coordinator view, so this cast needs no lookup. A root that is not
      // a LinearLayout throws ClassCastException here.
      LinearLayout coordinator = (LinearLayout) rootView;

      id = R.id.ll_payment_provider_fragment_container;
      LinearLayout llPaymentProviderFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentProviderFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPaymentProviderBinding((LinearLayout) rootView, coordinator,
          llPaymentProviderFragmentContainer, toolbar);
    }
    // Reached only via break. id still holds the last ID looked up, for example R.id.toolbar if
    // only the toolbar was missing, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
