/*
 * Binds the rewrite_fragment_bonus_progress layout: a LinearLayout root plus a LinearLayout found
 * under the id ll_bonus_progress. inflate creates the tree and forwards its root to bind, which
 * builds the binding once the inner layout is found or throws a NullPointerException naming the id
 * otherwise.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RewriteFragmentBonusProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBonusProgress;

  private RewriteFragmentBonusProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBonusProgress) {
    this.rootView = rootView;
    this.llBonusProgress = llBonusProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewriteFragmentBonusProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewriteFragmentBonusProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the view is attached below by addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.rewrite_fragment_bonus_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewriteFragmentBonusProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_bonus_progress;
      // findViewById checks the view it is called on before its children, so a root that itself
      // carried ll_bonus_progress would be returned here, making both fields point to the same
      // view.
      LinearLayout llBonusProgress = rootView.findViewById(id);
      if (llBonusProgress == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a LinearLayout.
      return new RewriteFragmentBonusProgressBinding((LinearLayout) rootView, llBonusProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
