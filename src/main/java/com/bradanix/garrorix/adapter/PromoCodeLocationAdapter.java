/*
 * Shows LocationJson items as single-choice rows with a name, two address lines and a radio
 * button, and keeps the one chosen location in selectedLocation. Checking a row's radio button
 * records that location, reports it through onItemSelected and calls notifyDataSetChanged. Every
 * visible row is then rebound, and only the row whose item is the same object as selectedLocation
 * stays checked and gets its name tinted with the theme's secondary accent color.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.util.Util;

public class PromoCodeLocationAdapter extends CustomListAdapter<LocationJson> {

    /**
     * Compared by reference rather than by equals, so if the list is reloaded with new
     * LocationJson objects, an earlier selection no longer matches any row; starts as null, with
     * no location chosen.
     */
    private LocationJson selectedLocation;

    public PromoCodeLocationAdapter(boolean hasFooterViewAdded, int thresholdForFetch, CustomListAdapterListener listener) {
        super(hasFooterViewAdded, thresholdForFetch, listener);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        onGetView(position);

        ViewHolderItem viewHolderItem;
        // A row is inflated only when there is nothing to recycle; otherwise the holder from the
        // tag is reused.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.list_item_promo_code_location, viewGroup, false);

            //Holder Pattern
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.name = (TextView) view.findViewById(R.id.tv_promo_location_title);
            viewHolderItem.address = (TextView) view.findViewById(R.id.tv_promo_location_addr1);
            viewHolderItem.address2 = (TextView) view.findViewById(R.id.tv_promo_location_addr2);
            viewHolderItem.radioButton = (AppCompatRadioButton) view.findViewById(R.id.radio_promo_location);
            viewHolderItem.baseItemLinearLayout = (LinearLayout) view.findViewById(R.id.ll_base_item);
            view.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) view.getTag();
        }

        final LocationJson location = (LocationJson) getItem(position);

        // Attached before setChecked below, so binding also reaches it. Only a true value for a
        // location that is not already selected acts, so binding the selected row does nothing.
        viewHolderItem.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //If clicked then change selection
                if (isChecked && location != selectedLocation) {
                    selectedLocation = location;
                    if (mListener != null)
                        mListener.onItemSelected(location);
                    // Rebinding every row is what unchecks the previously selected row and turns
                    // its name back to black.
                    notifyDataSetChanged();
                }
            }
        });

        if (location != null) {
            //Data Set
            viewHolderItem.name.setText(location.name);
            String addressString1 = location.address1;
            // address2 is added only when it is non-empty, so "10 Main St" and "Suite 5" give "10
            // Main St Suite 5", while an empty address2 leaves "10 Main St" with no trailing
            // space.
            if(location.address2 != null && location.address2.length() > 0)
                addressString1 += " " + location.address2;
            // The second line has the form city, state zip, so "Springfield", "IL" and "62701"
            // give "Springfield, IL 62701".
            String addressString2 = location.city + ", " + location.state + " " + location.zipcode;
            viewHolderItem.address.setText(String.format(Constant.LOCALE, "%s", addressString1));
            viewHolderItem.address2.setText(addressString2);
            boolean isLocationSelected = location == selectedLocation;

            viewHolderItem.radioButton.setChecked(isLocationSelected);
            // The accent color is resolved from the current theme attribute, and unselected rows
            // fall back to the fixed black color resource.
            viewHolderItem.name.setTextColor(isLocationSelected ? Util.fetchColorFromAttribute(viewGroup.getContext(), R.attr.themeColorSecondaryAccent) : viewGroup.getContext().getResources().getColor(R.color.black));
        }

        return view;
    }

    static class ViewHolderItem {
        TextView name;
        TextView address;
        TextView address2;
        AppCompatRadioButton radioButton;
        LinearLayout baseItemLinearLayout;
    }
}
