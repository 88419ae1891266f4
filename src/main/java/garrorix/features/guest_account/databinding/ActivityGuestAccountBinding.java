/*
 * Gives typed access to the views of the activity_guest_account layout. inflate builds the view
 * tree and passes its root to bind. bind looks up the required children by id, the navigation
 * container and then the toolbar, and wraps them in a new binding. The root LinearLayout serves as
 * both rootView and coordinator. If a child is absent, bind throws a NullPointerException naming
 * that id's resource.
 */
package garrorix.features.guest_account.databinding;

import garrorix.features.guest_account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityGuestAccountBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout coordinator;

  public final FragmentContainerView guestNavContainer;

  public final Toolbar toolbar;

  private ActivityGuestAccountBinding(LinearLayout rootView,
      LinearLayout coordinator, FragmentContainerView guestNavContainer,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.guestNavContainer = guestNavContainer;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityGuestAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityGuestAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that a non-null parent still supplies layout params.
    // The view is added just below, and only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_guest_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGuestAccountBinding bind(View rootView) {
    // On a missing child view, id holds the id that could not be found.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException instead of the missing-view error.
      LinearLayout coordinator = (LinearLayout) rootView;

      id = R.id.guest_nav_container;
      FragmentContainerView guestNavContainer = ViewBindings.findChildViewById(rootView, id);
      if (guestNavContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityGuestAccountBinding((LinearLayout) rootView, coordinator,
          guestNavContainer, toolbar);
    }
    // Reached only by a break: if the toolbar is absent, id is R.id.toolbar and the message ends
    // with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
