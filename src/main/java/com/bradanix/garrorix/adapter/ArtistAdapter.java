/*
 * Binds artists to list rows with image, name, a singular or plural song count and an optional
 * rank label, on top of CustomListAdapter, which supplies the items, rank text and listener. A row
 * click passes the bound artist to the listener.
 */
package com.bradanix.GarroRix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.ArtistJson;

/**
 * Custom adapter for displaying an array of Artist objects.
 */
public class ArtistAdapter extends CustomListAdapter<ArtistJson> {
    private Context context;

    public ArtistAdapter(Context context, boolean showRank, int rankOffset, CustomListAdapterListener listener) {
        super(showRank, rankOffset, listener);
        this.context = context;
    }

    /**
     * Only sets the flag; rows pick it up the next time they are bound.
     */
    public void setShow(boolean showRank) {
        this.mShowRank = showRank;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        onGetView(position);
        final ArtistJson artist;
        final ViewHolderItem holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_artist, parent, false);

            holder = new ViewHolderItem();
            holder.albumAIV = (AsyncImageView) convertView.findViewById(R.id.aiv_artist_list_item_album);
            holder.name = (TextView) convertView.findViewById(R.id.tv_artist_list_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_artist_list_item_count);
            holder.rank = (TextView) convertView.findViewById(R.id.tv_artist_list_item_rank);
            holder.baseItemLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_base_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }

        artist = (ArtistJson) getItem(position);
        // Replaced on each bind so a recycled row reports the artist it shows now.
        holder.baseItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelected(artist);
                }
            }
        });

        if (artist != null) {
            holder.albumAIV.fetchImage(artist.imageUrl);

            if (mShowRank) {
                // The rank label comes from getRankText in the base class for this position.
                holder.rank.setText(getRankText(position));
                holder.rank.setVisibility(View.VISIBLE);
            } else {
                holder.rank.setVisibility(View.GONE);
            }

            holder.name.setText(artist.artistName);
            // Exactly one song picks songAvailable, and any other count, zero included, picks
            // songsAvailable; both get songCount as the format argument.
            holder.count.setText(context.getString(artist.songCount == 1 ? R.string.songAvailable : R.string.songsAvailable, artist.songCount));
        }
        return convertView;
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    static class ViewHolderItem {
        AsyncImageView albumAIV;
        TextView rank;
        TextView name;
        TextView count;
        LinearLayout baseItemLinearLayout;
    }
}
