/*
 * Binds the layout that hosts playlist fragments: a FrameLayout root with a single
 * FragmentContainerView child. Both inflate overloads end in bind, which checks that one required
 * child and returns a binding holding it and the root.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentRewritePlaylistContainerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FragmentContainerView flPlaylistContainer;

  private FragmentRewritePlaylistContainerBinding(FrameLayout rootView,
      FragmentContainerView flPlaylistContainer) {
    this.rootView = rootView;
    this.flPlaylistContainer = flPlaylistContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentRewritePlaylistContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRewritePlaylistContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewrite_playlist_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRewritePlaylistContainerBinding bind(View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fl_playlist_container;
      FragmentContainerView flPlaylistContainer = rootView.findViewById(id);
      if (flPlaylistContainer == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a missing child is reported before a
      // wrong root type could raise a ClassCastException.
      return new FragmentRewritePlaylistContainerBinding((FrameLayout) rootView,
          flPlaylistContainer);
    }
    // Reached only through the break, when id still holds the lookup that failed. getResourceName
    // turns that id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
