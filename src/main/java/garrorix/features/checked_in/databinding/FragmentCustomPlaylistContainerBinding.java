/*
 * Binds the custom playlist container layout, whose only bound view is its FrameLayout root.
 * inflate loads R.layout.fragment_custom_playlist_container, and bind wraps the given view without
 * any id lookups.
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

public final class FragmentCustomPlaylistContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCustomPlaylistContainer;

  private FragmentCustomPlaylistContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCustomPlaylistContainer) {
    this.rootView = rootView;
    this.flCustomPlaylistContainer = flCustomPlaylistContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomPlaylistContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomPlaylistContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_playlist_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomPlaylistContainerBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, and casting null succeeds, so without this check a null
    // root would reach the fields. It throws with the message rootView instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields hold the same view. A root that is not a FrameLayout throws ClassCastException
    // here.
    FrameLayout flCustomPlaylistContainer = (FrameLayout) rootView;

    return new FragmentCustomPlaylistContainerBinding((FrameLayout) rootView,
        flCustomPlaylistContainer);
  }
}
