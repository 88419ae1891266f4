/*
 * Holds typed references to the fragment_dialog_generic layout. Its root ConstraintLayout is
 * itself the container view, so both fields point to the same object. inflate always inflates
 * without attaching, adds the root to parent only when asked, and then delegates to bind.
 */
package garrorix.libraries.messaging.databinding;

import garrorix.libraries.messaging.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentDialogGenericBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout llDialogFragmentContainer;

  private FragmentDialogGenericBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llDialogFragmentContainer) {
    this.rootView = rootView;
    this.llDialogFragmentContainer = llDialogFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_dialog_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogGenericBinding bind(@NonNull View rootView) {
    // Only a null root fails here; no child lookup is needed because the container is the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException at this cast.
    ConstraintLayout llDialogFragmentContainer = (ConstraintLayout) rootView;

    return new FragmentDialogGenericBinding((ConstraintLayout) rootView, llDialogFragmentContainer
        );
  }
}
