/*
 * Binds the activity_custom_playlist layout: inflate creates the view tree and bind checks for the
 * fragment container and toolbar, returning a binding with typed fields or throwing with the first
 * missing id. The root LinearLayout is exposed both by getRoot and as mainContainer.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityCustomPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fragContainer;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCustomPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragContainer, @NonNull LinearLayout mainContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragContainer = fragContainer;
    this.mainContainer = mainContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it supply layout parameters while attachment stays under the
    // attachToParent flag.
    View root = inflater.inflate(R.layout.activity_custom_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order, so if both views are absent the error names frag_container.
    missingId: {
      id = R.id.frag_container;
      FragmentContainerView fragContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragContainer == null) {
        break missingId;
      }

      // mainContainer is the root cast rather than a child lookup, so it and getRoot refer to one
      // object.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCustomPlaylistBinding((LinearLayout) rootView, fragContainer, mainContainer,
          toolbar);
    }
    // Reached only by a break, so id holds the failed lookup's id; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
