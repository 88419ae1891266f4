/*
 * Connects the activity_rewrite_custom_playlist layout to typed fields. inflate builds the view
 * tree and hands its root to bind, which finds the fragment container and the toolbar by id and
 * wraps them together with the root. The root is exposed twice, through getRoot() and as
 * mainContainer, and both refer to the same LinearLayout. If a required child is absent, bind
 * throws a NullPointerException that names the resource, so no binding is created with a null
 * field.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityRewriteCustomPlaylistBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FragmentContainerView fragContainer;

  public final LinearLayout mainContainer;

  public final Toolbar toolbar;

  private ActivityRewriteCustomPlaylistBinding(LinearLayout rootView,
      FragmentContainerView fragContainer, LinearLayout mainContainer, Toolbar toolbar) {
    this.rootView = rootView;
    this.fragContainer = fragContainer;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityRewriteCustomPlaylistBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRewriteCustomPlaylistBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent
    // while still returning the layout's own root, which bind needs; attaching is then done by
    // hand. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_rewrite_custom_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRewriteCustomPlaylistBinding bind(View rootView) {
    // Required views are looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.frag_container;
      FragmentContainerView fragContainer = rootView.findViewById(id);
      if (fragContainer == null) {
        break missingId;
      }

      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRewriteCustomPlaylistBinding((LinearLayout) rootView, fragContainer,
          mainContainer, toolbar);
    }
    // Only a break reaches this point, so id still holds the value assigned just before the lookup
    // that failed, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
