/*
 * Renders artist search results as rows showing each artist's name in the theme's accent color,
 * and reports the tapped ArtistJson to the listener inherited from CustomListAdapter. Rows are
 * recycled through a view holder kept in the view's tag.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.util.Util;

public class ArtistSearchResultAdapter extends CustomListAdapter<ArtistJson> {

    public ArtistSearchResultAdapter(boolean allowMultiSelect, int listAdapterCode, CustomListAdapterListener listener) {
        super(allowMultiSelect, listAdapterCode, listener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reports the position to the base class before anything is bound.
        onGetView(position);
        ViewHolderItem viewHolderItem;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_search_result_artist, parent, false);

            viewHolderItem = new ViewHolderItem();
            viewHolderItem.name = (TextView) convertView.findViewById(R.id.tv_artist_list_item_name);
            // The accent color is applied only when the row is inflated; recycled rows keep it.
            viewHolderItem.name.setTextColor(Util.fetchColorFromAttribute(parent.getContext(), R.attr.themeColorAccent));
            viewHolderItem.baseItemLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_base_item);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }

        final ArtistJson artist = (ArtistJson) getItem(position);
        // The click listener is replaced on every bind so a recycled row reports its current
        // artist, not the one it showed before.
        viewHolderItem.baseItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelected(artist);
                }
            }
        });

        // A null item leaves the previous name in a recycled row.
        if (artist != null) {
            viewHolderItem.name.setText(artist.artistName);
        }
        return convertView;
    }

    static class ViewHolderItem {
        LinearLayout baseItemLinearLayout;
        TextView name;
    }
}
