/*
 * Holds typed references to the fragment_display_message_page layout, whose root LinearLayout
 * doubles as the dmpLl view, so both fields hold the same object. The inflate overloads inflate
 * without attaching, optionally add the root to parent, and then call bind.
 */
package garrorix.libraries.messaging.databinding;

import garrorix.libraries.messaging.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentDisplayMessagePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dmpLl;

  private FragmentDisplayMessagePageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dmpLl) {
    this.rootView = rootView;
    this.dmpLl = dmpLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayMessagePageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayMessagePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.fragment_display_message_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayMessagePageBinding bind(@NonNull View rootView) {
    // The null check is the only failure case, since no child view is looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException at this cast.
    LinearLayout dmpLl = (LinearLayout) rootView;

    return new FragmentDisplayMessagePageBinding((LinearLayout) rootView, dmpLl);
  }
}
