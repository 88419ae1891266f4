/*
 * Wraps the fragment_bonus_progress layout. inflate creates the tree, and bind pulls out the one
 * required LinearLayout by id and pairs it with the root returned by getRoot().
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentBonusProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBonusProgress;

  private FragmentBonusProgressBinding(@NonNull LinearLayout rootView,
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
  public static FragmentBonusProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBonusProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent while
    // still returning the layout root; addView then attaches it on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_bonus_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBonusProgressBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.ll_bonus_progress;
      // findViewById also matches the root itself, so this field is the root whenever the root
      // carries this id; a null result means no view in the tree has it.
      LinearLayout llBonusProgress = rootView.findViewById(id);
      if (llBonusProgress == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new FragmentBonusProgressBinding((LinearLayout) rootView, llBonusProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
