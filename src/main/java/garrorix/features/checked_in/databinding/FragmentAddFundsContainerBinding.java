/*
 * Wraps the fragment_add_funds_container layout, which has no required children: bind only checks
 * the root and exposes it twice, as getRoot and as flAddFundsContainer.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentAddFundsContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAddFundsContainer;

  private FragmentAddFundsContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flAddFundsContainer) {
    this.rootView = rootView;
    this.flAddFundsContainer = flAddFundsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFundsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFundsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the flag below so the returned view is the inflated FrameLayout
    // itself.
    View root = inflater.inflate(R.layout.fragment_add_funds_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFundsContainerBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is the only failure
    // reported by name here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a FrameLayout.
    FrameLayout flAddFundsContainer = (FrameLayout) rootView;

    return new FragmentAddFundsContainerBinding((FrameLayout) rootView, flAddFundsContainer);
  }
}
