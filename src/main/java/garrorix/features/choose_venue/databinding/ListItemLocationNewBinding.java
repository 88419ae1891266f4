/*
 * Binds the list_item_location_new layout, whose root must be a LinearLayout, to typed fields for
 * its image indicators, its favorite container and three text views. The inflate methods create
 * the view tree and hand it to bind. bind looks up seven children by id in a fixed order and
 * either builds the binding or throws, naming the first child not found. Every field is final and
 * set once by the private constructor.
 */
package garrorix.features.choose_venue.databinding;

import garrorix.features.choose_venue.R;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ListItemLocationNewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBonusIndicator;

    @NonNull
    public final ImageView ivLocationDetailsFavoriteNo;

    @NonNull
    public final ImageView ivLocationDetailsFavoriteYes;

    @NonNull
    public final LinearLayout llBaseItem;

    @NonNull
    public final LinearLayout llLocationDetailsFavorite;

    @NonNull
    public final TextView tvLocationListItemDistance;

    /**
     * Typed as the library TextViewCustom, so the layout element with this id must be that class
     * or a subclass, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final TextViewCustom tvLocationListItemWidgetAddress;

    @NonNull
    public final TextViewCustom tvLocationListItemWidgetName;

    /**
     * Parameter order matches the field order. bind passes the root twice, once as rootView and
     * once as llBaseItem.
     */
    private ListItemLocationNewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivBonusIndicator, @NonNull ImageView ivLocationDetailsFavoriteNo,
            @NonNull ImageView ivLocationDetailsFavoriteYes,
            @NonNull LinearLayout llBaseItem,
            @NonNull LinearLayout llLocationDetailsFavorite,
            @NonNull TextView tvLocationListItemDistance,
            @NonNull TextViewCustom tvLocationListItemWidgetAddress,
            @NonNull TextViewCustom tvLocationListItemWidgetName) {
        this.rootView = rootView;
        this.ivBonusIndicator = ivBonusIndicator;
        this.ivLocationDetailsFavoriteNo = ivLocationDetailsFavoriteNo;
        this.ivLocationDetailsFavoriteYes = ivLocationDetailsFavoriteYes;
        this.llBaseItem = llBaseItem;
        this.llLocationDetailsFavorite = llLocationDetailsFavorite;
        this.tvLocationListItemDistance = tvLocationListItemDistance;
        this.tvLocationListItemWidgetAddress = tvLocationListItemWidgetAddress;
        this.tvLocationListItemWidgetName = tvLocationListItemWidgetName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemLocationNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemLocationNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes attach as false so that the item root is returned rather than
        // the parent. With attachToParent true, the root is added to parent afterwards, so parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.list_item_location_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemLocationNewBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so when a findViewById returns null the break leaves
        // id holding that view's id. For example, a layout lacking tv_location_list_item_distance
        // passes the first four checks and stops at the fifth.
        missingId: {
            id = R.id.iv_bonus_indicator;
            ImageView ivBonusIndicator = (ImageView) rootView.findViewById(id);
            if (ivBonusIndicator == null) {
                break missingId;
            }

            id = R.id.iv_location_details_favorite_no;
            ImageView ivLocationDetailsFavoriteNo = (ImageView) rootView.findViewById(id);
            if (ivLocationDetailsFavoriteNo == null) {
                break missingId;
            }

            id = R.id.iv_location_details_favorite_yes;
            ImageView ivLocationDetailsFavoriteYes = (ImageView) rootView.findViewById(id);
            if (ivLocationDetailsFavoriteYes == null) {
                break missingId;
            }

            id = R.id.ll_location_details_favorite;
            LinearLayout llLocationDetailsFavorite = (LinearLayout) rootView.findViewById(id);
            if (llLocationDetailsFavorite == null) {
                break missingId;
            }

            id = R.id.tv_location_list_item_distance;
            TextView tvLocationListItemDistance = (TextView) rootView.findViewById(id);
            if (tvLocationListItemDistance == null) {
                break missingId;
            }

            id = R.id.tv_location_list_item_widget_address;
            TextViewCustom tvLocationListItemWidgetAddress = (TextViewCustom) rootView.findViewById(id);
            if (tvLocationListItemWidgetAddress == null) {
                break missingId;
            }

            id = R.id.tv_location_list_item_widget_name;
            TextViewCustom tvLocationListItemWidgetName = (TextViewCustom) rootView.findViewById(id);
            if (tvLocationListItemWidgetName == null) {
                break missingId;
            }

            return new ListItemLocationNewBinding((LinearLayout) rootView, ivBonusIndicator,
                    ivLocationDetailsFavoriteNo, ivLocationDetailsFavoriteYes, (LinearLayout) rootView,
                    llLocationDetailsFavorite, tvLocationListItemDistance,
                    tvLocationListItemWidgetAddress, tvLocationListItemWidgetName);
        }
        // getResourceName converts the numeric id into its full resource name for the exception
        // message, so a layout that does not match this binding fails with a readable error.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
