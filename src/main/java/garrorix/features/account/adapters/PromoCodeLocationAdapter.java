/*
 * Binds LocationJson items to rows showing a name, two address lines and a radio button, and keeps
 * one selected location inside the adapter. When a row's radio button becomes checked for a
 * location other than the stored one, the adapter stores that location and reports it through the
 * inherited listener's onItemSelected. It then calls notifyDataSetChanged so every visible row
 * binds again and checks its button and colours its name from the stored selection.
 */
package garrorix.features.account.adapters;

import garrorix.features.account.R;
import garrorix.libraries.base.data.Constant;
import garrorix.libraries.base.data.json.LocationJson;
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter;
import garrorix.libraries.ui_components.util.UIUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

public class PromoCodeLocationAdapter extends CustomListAdapter<LocationJson> {

    static class ViewHolderItem {
        LinearLayout    baseItemLinearLayout;
        TextView        name;
        TextView        address;
        TextView        address2;
        AppCompatRadioButton radioButton;
    }

    /**
     * Compared with == in getView, so only the same instance counts as selected, not an equal
     * copy; null until the first pick.
     */
    private LocationJson selectedLocation;

    public PromoCodeLocationAdapter(int preloadBuffer, CustomListAdapterListener listener) {
        super(preloadBuffer, listener);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        onGetView(position);
        ViewHolderItem viewHolder;
        // Inflates and caches child views only for a fresh row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_promo_code_location, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_promo_location_title);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_promo_location_addr1);
            viewHolder.address2 = (TextView) convertView.findViewById(R.id.tv_promo_location_addr2);
            viewHolder.radioButton = (AppCompatRadioButton) convertView.findViewById(R.id.radio_promo_location);
            viewHolder.baseItemLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_base_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        LocationJson location = (LocationJson) getItem(position);

        // The listener is replaced on every bind so that a recycled row reports its current
        // location, not the one it was first bound to. It is set before setChecked below, so a
        // change made there also goes through it, but does nothing for the location already selected.
        viewHolder.radioButton.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b && location != selectedLocation) {
                selectedLocation = location;
                if (mListener != null) mListener.onItemSelected(location);
                notifyDataSetChanged();
            }
        });

        // For a null item the row keeps whatever texts, check state and colour it had before.
        if (location != null) {
            viewHolder.name.setText(location.name);

            String addr1 = location.address1;
            // address2 is appended after a space only when non-empty, e.g. "12 Main St" and "Suite
            // 4" give "12 Main St Suite 4".
            if (location.address2 != null && location.address2.length() > 0) {
                addr1 = addr1 + " " + location.address2;
            }

            // A null state becomes an empty string, so city "Austin" and zipcode "78701" give
            // "Austin,  78701".
            String addr2 = location.city + ", " + ((location.state != null) ? location.state : "") + " " + location.zipcode;

            viewHolder.address.setText(String.format(Constant.LOCALE, "%s", addr1));
            viewHolder.address2.setText(addr2);

            boolean selected = location == selectedLocation;
            viewHolder.radioButton.setChecked(selected);
            Context context = parent.getContext();
            // Both colours are set on every bind because a recycled row may still carry the accent
            // colour of an earlier selection.
            viewHolder.name.setTextColor(selected ? UIUtil.fetchColorFromAttribute(context, R.attr.themeColorSecondaryAccent) : context.getResources().getColor(R.color.black));
        }

        return convertView;
    }
}
