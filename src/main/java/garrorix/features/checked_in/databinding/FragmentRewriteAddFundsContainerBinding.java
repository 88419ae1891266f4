/*
 * Wraps the fragment_rewrite_add_funds_container layout, whose FrameLayout root holds one required
 * FrameLayout found by id. inflate creates the tree and passes its root to bind, which either
 * returns the pair or throws a NullPointerException naming the absent id.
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

public final class FragmentRewriteAddFundsContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAddFundsContainer;

  private FragmentRewriteAddFundsContainerBinding(@NonNull FrameLayout rootView,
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
  public static FragmentRewriteAddFundsContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAddFundsContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false takes layout params from parent but returns the
    // layout root for bind; the manual addView then needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_rewrite_add_funds_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAddFundsContainerBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.fl_add_funds_container;
      // A ViewGroup checks its own id before searching its children, so the root itself satisfies
      // this lookup if it carries fl_add_funds_container.
      FrameLayout flAddFundsContainer = rootView.findViewById(id);
      if (flAddFundsContainer == null) {
        break missingId;
      }

      return new FragmentRewriteAddFundsContainerBinding((FrameLayout) rootView,
          flAddFundsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
