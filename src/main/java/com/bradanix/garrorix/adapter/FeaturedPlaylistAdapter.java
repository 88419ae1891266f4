/*
 * Shows featured playlists as rows with a cover image fetched from the playlist's URL and its
 * title; a tap hands the FeaturedPlaylistJson to the listener inherited from CustomListAdapter.
 * Row views are reused through a view holder kept in the view's tag.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.FeaturedPlaylistJson;

public class FeaturedPlaylistAdapter extends CustomListAdapter<FeaturedPlaylistJson> {


    public FeaturedPlaylistAdapter(boolean allowMultiSelect, int listAdapterCode, CustomListAdapterListener listener) {
        super(allowMultiSelect, listAdapterCode, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        onGetView(position);
        ViewHolderItem viewHolderItem;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.list_item_featured_playlist, parent, false);
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.albumAIV = (AsyncImageView) convertView.findViewById(R.id.aiv_playlist_image);
            viewHolderItem.playlistName = (TextView) convertView.findViewById(R.id.tv_playlist_name);
            viewHolderItem.layout = (LinearLayout)convertView.findViewById(R.id.ll_featured_playlist);
            convertView.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) convertView.getTag();
        }

        // Every position must hold a playlist, since its fields are read directly.
        final FeaturedPlaylistJson playlist = (FeaturedPlaylistJson) getItem(position);
        String imageUrl = playlist.imageUrl;

        // Image and title are set on every bind so recycled rows show the current playlist.
        viewHolderItem.albumAIV.fetchImage(imageUrl);
        viewHolderItem.playlistName.setText(playlist.title);
        // The listener is called directly, so the adapter must be given a non-null listener before
        // rows are tapped.
        viewHolderItem.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemSelected(playlist);
            }
        });
        return convertView;
    }

    static class ViewHolderItem{
        AsyncImageView albumAIV;
        TextView playlistName;
        LinearLayout layout ;
    }
}
