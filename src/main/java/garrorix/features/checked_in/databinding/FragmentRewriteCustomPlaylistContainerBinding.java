/*
 * Wraps the fragment_rewrite_custom_playlist_container layout, a FrameLayout root with one
 * required FrameLayout found by id. inflate creates the tree and passes its root to bind, which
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

public final class FragmentRewriteCustomPlaylistContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCustomPlaylistContainer;

  private FragmentRewriteCustomPlaylistContainerBinding(@NonNull FrameLayout rootView,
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
  public static FragmentRewriteCustomPlaylistContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteCustomPlaylistContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater without attaching yields layout params from it while returning
    // the layout root for bind; when attachToParent is true, the manual addView requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_rewrite_custom_playlist_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteCustomPlaylistContainerBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.fl_custom_playlist_container;
      FrameLayout flCustomPlaylistContainer = rootView.findViewById(id);
      if (flCustomPlaylistContainer == null) {
        break missingId;
      }

      // The root and the child are both FrameLayouts and are normally different views; they are
      // the same object only if the root itself carries fl_custom_playlist_container.
      return new FragmentRewriteCustomPlaylistContainerBinding((FrameLayout) rootView,
          flCustomPlaylistContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
