/*
 * Wraps the fragment_rewrite_all_music_container layout: a LinearLayout root with one required
 * FrameLayout child found by id. inflate builds the tree and hands its root to bind, which returns
 * the pair or throws a NullPointerException naming the absent id.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentRewriteAllMusicContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAllMusicContainer;

  private FragmentRewriteAllMusicContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAllMusicContainer) {
    this.rootView = rootView;
    this.flAllMusicContainer = flAllMusicContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAllMusicContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflated without a parent, so no container layout params apply and the root is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAllMusicContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params and returns the layout root; attaching
    // is done separately, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_rewrite_all_music_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAllMusicContainerBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.fl_all_music_container;
      FrameLayout flAllMusicContainer = rootView.findViewById(id);
      if (flAllMusicContainer == null) {
        break missingId;
      }

      // Unlike the two FrameLayout container layouts, this root is cast to LinearLayout while the
      // child is a FrameLayout; a root of another type throws ClassCastException.
      return new FragmentRewriteAllMusicContainerBinding((LinearLayout) rootView,
          flAllMusicContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
