/*
 * Wraps the fragment_all_music_container layout, a lone FrameLayout: bind null-checks the root and
 * returns a binding whose flAllMusicContainer and getRoot are one object.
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

public final class FragmentAllMusicContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAllMusicContainer;

  private FragmentAllMusicContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flAllMusicContainer) {
    this.rootView = rootView;
    this.flAllMusicContainer = flAllMusicContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllMusicContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllMusicContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent for layout parameters but attaches separately, so callers get the
    // FrameLayout itself back.
    View root = inflater.inflate(R.layout.fragment_all_music_container, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here; the one-argument inflate avoids this
      // by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllMusicContainerBinding bind(@NonNull View rootView) {
    // Explicit check that names the argument, since no child lookup exists to report a missing id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout flAllMusicContainer = (FrameLayout) rootView;

    return new FragmentAllMusicContainerBinding((FrameLayout) rootView, flAllMusicContainer);
  }
}
