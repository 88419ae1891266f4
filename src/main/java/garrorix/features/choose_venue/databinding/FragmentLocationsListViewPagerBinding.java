/*
 * Binds the tabbed locations layout, a ConstraintLayout root holding a TabLayout and a ViewPager.
 * inflate() builds the tree, and bind() looks up both children. It fails with a
 * NullPointerException that names the first one not found.
 */
package garrorix.features.choose_venue.databinding;

import garrorix.features.choose_venue.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class FragmentLocationsListViewPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayoutLocations;

  @NonNull
  public final ViewPager viewPager;

  private FragmentLocationsListViewPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tabLayoutLocations, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayoutLocations = tabLayoutLocations;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationsListViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout parameters declared on the resource's root are not applied until
    // the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationsListViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is set, the view is added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_locations_list_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationsListViewPagerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set
    // to the missing view. For example, it holds view_pager if the tab layout was found but the
    // pager was not.
    missingId: {
      id = R.id.tab_layout_locations;
      TabLayout tabLayoutLocations = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutLocations == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentLocationsListViewPagerBinding((ConstraintLayout) rootView,
          tabLayoutLocations, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
