/*
 * Binds the rewrite_fragment_nearby_locations layout, rooted at a LinearLayout, to typed fields
 * for two EditText inputs and a CustomListView. The two inflate overloads build the tree and
 * delegate to bind. bind resolves the three children by id and either returns the binding or
 * throws when one is missing.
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

public final class RewriteFragmentNearbyLocationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etSearchLocation;

    @NonNull
    public final EditText etSearchVenueName;

    /**
     * Typed as the library CustomListView, so the view with id lv_location_search must be of that
     * class for the cast in bind to succeed.
     */
    @NonNull
    public final CustomListView lvLocationSearch;

    private RewriteFragmentNearbyLocationsBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etSearchLocation, @NonNull EditText etSearchVenueName,
            @NonNull CustomListView lvLocationSearch) {
        this.rootView = rootView;
        this.etSearchLocation = etSearchLocation;
        this.etSearchVenueName = etSearchVenueName;
        this.lvLocationSearch = lvLocationSearch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RewriteFragmentNearbyLocationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RewriteFragmentNearbyLocationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand when attachToParent is true, which
        // needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.rewrite_fragment_nearby_locations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewriteFragmentNearbyLocationsBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup break out with id still set to the view it
        // searched for. For example, it holds et_search_venue_name when only that input is absent,
        // and getResourceName then builds the message from it.
        missingId: {
            id = R.id.et_search_location;
            EditText etSearchLocation = (EditText) rootView.findViewById(id);
            if (etSearchLocation == null) {
                break missingId;
            }

            id = R.id.et_search_venue_name;
            EditText etSearchVenueName = (EditText) rootView.findViewById(id);
            if (etSearchVenueName == null) {
                break missingId;
            }

            id = R.id.lv_location_search;
            CustomListView lvLocationSearch = (CustomListView) rootView.findViewById(id);
            if (lvLocationSearch == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all three children are found, so a
            // layout with another root type fails here with ClassCastException.
            return new RewriteFragmentNearbyLocationsBinding((LinearLayout) rootView, etSearchLocation,
                    etSearchVenueName, lvLocationSearch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
