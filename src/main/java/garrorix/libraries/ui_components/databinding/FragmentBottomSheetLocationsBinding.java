/*
 * Binds the fragment_bottom_sheet_locations layout. inflate builds the tree under a
 * NestedScrollView root, and bind fetches the button, title text and CustomListView by id into
 * final fields. Construction happens only in bind, after all three lookups succeed, so the fields
 * are never null once an instance exists.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.components.customloadingview.CustomListView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBottomSheetLocationsBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button bslMore;

    @NonNull
    public final TextView bslTitle;

    @NonNull
    public final CustomListView clvMain;

    private FragmentBottomSheetLocationsBinding(@NonNull NestedScrollView rootView, @NonNull Button bslMore,
            @NonNull TextView bslTitle, @NonNull CustomListView clvMain) {
        this.rootView = rootView;
        this.bslMore = bslMore;
        this.bslTitle = bslTitle;
        this.clvMain = clvMain;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBottomSheetLocationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the returned root is the layout's own top view, then attaches
     * by hand when asked. A true attachToParent needs a non-null parent.
     */
    @NonNull
    public static FragmentBottomSheetLocationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_bottom_sheet_locations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBottomSheetLocationsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run bsl_more, bsl_title, clv_main in that order, and the id left in the local
        // after a break is the first one missing. For example, with bsl_title absent the message
        // names bsl_title and clv_main is never searched.
        missingId: {
            id = R.id.bsl_more;
            Button bslMore = ViewBindings.findChildViewById(rootView, id);
            if (bslMore == null) {
                break missingId;
            }

            id = R.id.bsl_title;
            TextView bslTitle = ViewBindings.findChildViewById(rootView, id);
            if (bslTitle == null) {
                break missingId;
            }

            id = R.id.clv_main;
            CustomListView clvMain = ViewBindings.findChildViewById(rootView, id);
            if (clvMain == null) {
                break missingId;
            }

            // The cast requires the layout root to be a NestedScrollView.
            return new FragmentBottomSheetLocationsBinding((NestedScrollView) rootView, bslMore, bslTitle, clvMain);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
