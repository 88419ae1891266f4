package garrorix.features.account.databinding;

import garrorix.features.account.R;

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

/**
 * A view binding for layout/activity_account.xml.
 */
public final class ActivityAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout coordinator;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAccountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout coordinator, @NonNull FragmentContainerView fragmentContainer,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the view tree defined in activity_account.xml and binds each element with a new
   * instance of {@link ActivityAccountBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view tree defined in activity_account.xml and binds each element with a new
   * instance of {@link ActivityAccountBinding}. Callers must call {@link
   * androidx.viewbinding.ViewBinding#getRoot()} on the returned instance to obtain a reference to
   * the root of the inflated view tree.
   */
  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the parent still provides layout params. When attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds each element of the view tree rooted by the provided view. Returns a new instance of
   * {@link ActivityAccountBinding} bound to it.
   * @throws NullPointerException if an element is not found.
   */
  @NonNull
  public static ActivityAccountBinding bind(@NonNull View view) {
    int id;
    // Each lookup stores its id before the null check, so a break reports the first missing view
    // by resource name.
    missingId: {
      // The root view itself is the coordinator. The cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      LinearLayout coordinator = (LinearLayout) view;

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(view, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root and coordinator are the same object.
      return new ActivityAccountBinding((LinearLayout) view, coordinator, fragmentContainer,
          toolbar);
    }
    // Reached only through a break; id then holds the view that was not found.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
