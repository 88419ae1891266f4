/*
 * Renders location rows for a list built on CustomListAdapter, showing a name, a two-line address,
 * the distance, a bonus indicator and a favorite toggle. getView reuses the row's cached
 * ViewHolderItem and binds the LocationJson at the position. A tap on the row goes to the base
 * listener. A tap on the favorite area depends on the sign-in state: signed-out users get a
 * sign-in dialog that can call LocationAdapterListener.showAuthentication. Signed-in users either
 * add the favorite at once or confirm its removal in a dialog, and each choice sends a request
 * through RequestDispatcher.
 */
package com.bradanix.GarroRix.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

public class LocationAdapter extends CustomListAdapter<LocationJson> {
    /**
     * Optional, because it is set only by the four-argument constructor. The sign-in dialog checks
     * it for null before calling it.
     */
    LocationAdapterListener mLocationListener;

    /**
     * Caches the row's child views in the view tag so that recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolderItem {
        LinearLayout baseItemLinearLayout;
        LinearLayout linearLayoutFavorite;
        ImageView imageViewFavoriteYes;
        ImageView imageViewFavoriteNo;
        TextView name;
        TextView address;
        TextView distance;
        ImageView bonusIndicator;
    }

    /**
     * Lets the host open its sign-in flow when the user picks sign-in in the dialog.
     */
    public interface LocationAdapterListener {
        public void showAuthentication();
    }

    public LocationAdapter(boolean screenIsFull, int allowedScreenSet, CustomListAdapterListener listener) {
        super(screenIsFull, allowedScreenSet, listener);
    }

    public LocationAdapter(boolean screenIsFull, int allowedScreenSet, CustomListAdapterListener listener, LocationAdapterListener locationListener) { super(screenIsFull, allowedScreenSet, listener);
        mLocationListener = locationListener;
    }

    /**
     * Binds one row. A null view means a new layout is inflated and its holder is stored as the
     * tag. Otherwise the holder comes back from the tag.
     */
    public View getView(int position, View view, ViewGroup parent) {
        onGetView(position);
        ViewHolderItem viewHolder = null;

        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location_new, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.linearLayoutFavorite = (LinearLayout) view.findViewById(R.id.ll_location_details_favorite);
            viewHolder.imageViewFavoriteYes = (ImageView) view.findViewById(R.id.iv_location_details_favorite_yes);
            viewHolder.imageViewFavoriteNo = (ImageView) view.findViewById(R.id.iv_location_details_favorite_no);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_location_list_item_name);
            viewHolder.address = (TextView) view.findViewById(R.id.tv_location_list_item_address);
            viewHolder.distance = (TextView)view.findViewById(R.id.tv_location_list_item_distance);
            viewHolder.bonusIndicator = (ImageView)view.findViewById(R.id.iv_bonus_indicator);
            viewHolder.baseItemLinearLayout = (LinearLayout) view.findViewById(R.id.ll_base_item);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }

        final ViewHolderItem itemHolder = viewHolder;
        final LocationJson location = (LocationJson) getItem(position);
        final ViewHolderItem viewHolder1 = viewHolder;
        // The current favorite state is read from which icon is visible, not from the model. A
        // visible filled icon counts as favorite.
        viewHolder.linearLayoutFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefManager.isAuthenticated()) {
                    boolean isFavorite = viewHolder1.imageViewFavoriteYes.getVisibility() == View.VISIBLE;

                    // Removal waits for confirmation in a dialog. Adding takes effect at once: the
                    // filled icon is shown, setFavoriteLocation is sent with true, and the
                    // add-favorite event is recorded.
                    if (isFavorite) {
                        showConfirmationDialog(parent.getContext(), viewHolder1, location.id);
                    } else {
                        renderFavoritesIcon(viewHolder1, !isFavorite);
                        RequestDispatcher.setFavoriteLocation(parent.getContext(), location.id, true);

                        BarLinkEventUtil.sendAddFavoriteLocationEvent(Applic.getContext(), location, SharedPrefManager.getGeocode());
                    }
                } else {
                    showSignInDialog(parent.getContext());
                }
            }
        });

        // The row tap reaches the base listener mListener only when it is non-null. It passes the
        // location even if getItem returned null.
        itemHolder.baseItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelected(location);
                }
            }
        });


        // Text, visibility and styles are set only for a non-null item. A null item leaves
        // whatever the recycled row showed before.
        if (location != null) {
            itemHolder.name.setText(location.name);
            itemHolder.name.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));

            String addressLineOne = location.address1;

            // address2 is appended only when it is non-null and not empty. For example, address1
            // "A", address2 "B", city "C", state "D" and zipcode "E" give "A B" on the first line
            // and "C, D E" on the second.
            if (location.address2 != null && location.address2.length() > 0) {
                addressLineOne += " " + location.address2;
            }

            String addressLineTwo = location.city + ", " + location.state + " " + location.zipcode;

            itemHolder.address.setText(String.format(Constant.LOCALE,"%s\n%s", addressLineOne, addressLineTwo));

            // Any distance of zero or more is shown through the locationDistance format. A
            // negative value such as -1 hides the distance view.
            if (location.distance >= 0.00) {
                String dist = Applic.getContext().getString(R.string.locationDistance);
                itemHolder.distance.setText(String.format(Constant.LOCALE, dist, location.distance));
                itemHolder.distance.setVisibility(View.VISIBLE);
                itemHolder.distance.setTextColor(Applic.getContext().getResources().getColor(R.color.lightGray));
            }

            else {
                itemHolder.distance.setVisibility(View.GONE);
            }
            // The bonus indicator is visible only for a positive bonusBalance. Zero or a negative
            // balance hides it.
            if(location.bonusBalance > 0){
                itemHolder.bonusIndicator.setVisibility(View.VISIBLE);
            } else {
                itemHolder.bonusIndicator.setVisibility(View.GONE);
            }
            // Locations with canInteract false get the inactive style for both the name and the
            // address.
            TextViewCompat.setTextAppearance(itemHolder.name, location.canInteract ? R.style.TextAccentLargeBold : R.style.TextInactive);
            TextViewCompat.setTextAppearance(itemHolder.address, location.canInteract ? R.style.TextPrimary : R.style.TextInactive);
            renderFavoritesIcon(itemHolder, location.isFavorite(parent.getContext(), null));
        }
        return view;
    }

    /**
     * Asks before removing a favorite. Only the positive button clears the icon and sends
     * setFavoriteLocation with false. The negative button and a cancel leave both unchanged.
     */
    private void showConfirmationDialog(Context context, final ViewHolderItem viewHolderItem, final int locationId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Util.fetchResourceIdFromAttribute(context, R.attr.themeDialogStyle));

        // Set Title
        builder.setTitle(R.string.dialogRemoveFavoriteTitle);

        // Set Message
        builder.setMessage(R.string.dialogRemoveFavoriteMessage);

        builder.setCancelable(true);
        builder.setPositiveButton(R.string.dialogRemoveFavoritePositive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                renderFavoritesIcon(viewHolderItem, false);
                RequestDispatcher.setFavoriteLocation(Applic.getContext(), locationId, false);
                dialog.cancel();
            }
        });

        builder.setNegativeButton(R.string.dialogRemoveFavoriteNegative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Explains that signing in is needed to add a favorite. The positive button asks the optional
     * LocationAdapterListener to show authentication. Both buttons close the dialog.
     */
    private void showSignInDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, Util.fetchResourceIdFromAttribute(context, R.attr.themeDialogStyle));

        // Set Title
        builder.setTitle(R.string.dialogSignInRequiredTitle);

        // Set Message
        builder.setMessage(R.string.dialogSignInToFavoriteMessage);

        builder.setCancelable(true);
        builder.setPositiveButton(R.string.signIn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(mLocationListener != null) {
                    mLocationListener.showAuthentication();
                }
                dialog.cancel();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The filled icon shows only when the location is a favorite and the user is signed in. A
     * signed-out user sees the empty icon even for a stored favorite.
     */
    private void renderFavoritesIcon(ViewHolderItem item, boolean isFavorite) {
        if (isFavorite && SharedPrefManager.isAuthenticated()) {
            item.imageViewFavoriteYes.setVisibility(View.VISIBLE);
            item.imageViewFavoriteNo.setVisibility(View.GONE);
        } else {
            item.imageViewFavoriteYes.setVisibility(View.GONE);
            item.imageViewFavoriteNo.setVisibility(View.VISIBLE);
        }
    }
}
