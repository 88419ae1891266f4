/*
 * Binds a FrameLayout root whose one required child is a FragmentContainerView, a view meant to
 * host fragments, exposed as flPlaylistContainer. inflate builds the tree, optionally attaches it,
 * and passes it to bind, which finds the child or throws naming its ID.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPlaylistContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView flPlaylistContainer;

  private FragmentPlaylistContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView flPlaylistContainer) {
    this.rootView = rootView;
    this.flPlaylistContainer = flPlaylistContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaylistContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaylistContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the frame itself. Attaching to parent is done
    // below only when asked.
    View root = inflater.inflate(R.layout.fragment_playlist_container, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaylistContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required lookup. If it returns null, id still holds this ID after the break, and
      // the message names fl_playlist_container.
      id = R.id.fl_playlist_container;
      FragmentContainerView flPlaylistContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlaylistContainer == null) {
        break missingId;
      }

      // The root is cast only after the child lookup succeeds, so a wrong root type surfaces as
      // ClassCastException here.
      return new FragmentPlaylistContainerBinding((FrameLayout) rootView, flPlaylistContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
