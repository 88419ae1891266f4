/*
 * Binds the locations list fragment layout. inflate() builds the tree from the layout resource,
 * and bind() finds the custom list view, the two search EditTexts and the header container under
 * the root. The binding is built only when all four exist. A missing view ends the lookups at once
 * and becomes a NullPointerException that names that view's resource.
 */
package garrorix.features.choose_venue.databinding;

import garrorix.features.choose_venue.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomListView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLocationsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomListView clvMain;

  @NonNull
  public final EditText etSearchLocation;

  @NonNull
  public final EditText etSearchVenueName;

  @NonNull
  public final LinearLayout headerContainer;

  private FragmentLocationsListBinding(@NonNull LinearLayout rootView,
      @NonNull CustomListView clvMain, @NonNull EditText etSearchLocation,
      @NonNull EditText etSearchVenueName, @NonNull LinearLayout headerContainer) {
    this.rootView = rootView;
    this.clvMain = clvMain;
    this.etSearchLocation = etSearchLocation;
    this.etSearchVenueName = etSearchVenueName;
    this.headerContainer = headerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater size the root from the parent's
    // layout parameters. addView below does the attaching, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_locations_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationsListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if clv_main is found but et_search_location is not,
    // id still holds et_search_location's id when the block is left, and the later lookups never
    // run.
    missingId: {
      id = R.id.clv_main;
      CustomListView clvMain = ViewBindings.findChildViewById(rootView, id);
      if (clvMain == null) {
        break missingId;
      }

      id = R.id.et_search_location;
      EditText etSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (etSearchLocation == null) {
        break missingId;
      }

      id = R.id.et_search_venue_name;
      EditText etSearchVenueName = ViewBindings.findChildViewById(rootView, id);
      if (etSearchVenueName == null) {
        break missingId;
      }

      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      return new FragmentLocationsListBinding((LinearLayout) rootView, clvMain, etSearchLocation,
          etSearchVenueName, headerContainer);
    }
    // This is reached only after a break; getResourceName turns the numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
