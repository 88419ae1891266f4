/*
 * Binds QueuedSongJson items to recycled rows that show album art, title, album, artist, and
 * explicit and video badges, using a holder kept in the view tag. Rows whose item or its songInfo
 * is null are blanked rather than filled, and only filled rows respond to clicks. A click reports
 * the song's songInfo through onItemSelected. QueueAdapterListener declares no methods beyond
 * those of the base listener interface.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.QueuedSongJson;

public class QueueAdapter extends CustomListAdapter<QueuedSongJson> {
    /**
     * Narrows the base listener by cast, so a listener that does not implement
     * QueueAdapterListener makes this call throw ClassCastException.
     */
    private QueueAdapterListener getAdapterListener() { return (QueueAdapterListener) mListener; }

    public interface QueueAdapterListener extends CustomListAdapterListener {
    }

    public QueueAdapter(boolean hasFooterViewAdded, int thresholdForFetch, CustomListAdapterListener listener) {
        super(hasFooterViewAdded, thresholdForFetch, listener);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolderItem viewHolderItem;
        // A row is inflated only when there is nothing to recycle; otherwise the holder stored in
        // the tag gives the child views without looking them up again.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.list_item_queued_song, viewGroup, false);

            //Holder Pattern
            viewHolderItem = new ViewHolderItem();
            viewHolderItem.albumAIV = (AsyncImageView) view.findViewById(R.id.aiv_queue_list_item_album);
            viewHolderItem.title = (TextView) view.findViewById(R.id.tv_queue_list_item_title);
            viewHolderItem.album = (TextView) view.findViewById(R.id.tv_queue_list_item_album);
            viewHolderItem.artist = (TextView) view.findViewById(R.id.tv_queue_list_item_artist);
            viewHolderItem.explicit = (ImageView) view.findViewById(R.id.iv_queue_list_item_explicit);
            viewHolderItem.video = (ImageView) view.findViewById(R.id.iv_queue_list_item_video);
            viewHolderItem.baseItemRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_base_item);
            view.setTag(viewHolderItem);
        } else {
            viewHolderItem = (ViewHolderItem) view.getTag();
        }

        final QueuedSongJson song = (QueuedSongJson) getItem(position);
        // Both branches set every view and the click handler, so a recycled row never keeps the
        // art, text, badges or listener of the item it showed before.
        if (song != null && song.songInfo != null) {
            //Data Set
            viewHolderItem.albumAIV.setVisibility(View.VISIBLE);
            viewHolderItem.albumAIV.fetchImage(song.songInfo.imageUrl);
            viewHolderItem.album.setText(song.songInfo.albumName);
            viewHolderItem.artist.setText(song.songInfo.artistName);
            viewHolderItem.title.setText(song.songInfo.songTitle);
            // The explicit badge follows the boolean flag, while the video badge depends only on
            // whether a video value is present.
            if(song.songInfo.explicit)
                viewHolderItem.explicit.setVisibility(View.VISIBLE);
            else
                viewHolderItem.explicit.setVisibility(View.GONE);
            if(song.songInfo.video != null)
                viewHolderItem.video.setVisibility(View.VISIBLE);
            else
                viewHolderItem.video.setVisibility(View.GONE);

            viewHolderItem.baseItemRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the song's songInfo rather than the queue entry that wraps it.
                    mListener.onItemSelected(song.songInfo);
                }
            });
        } else {
            // INVISIBLE keeps the space of the art so a blank row keeps the layout of a filled
            // one, while the badges collapse with GONE.
            viewHolderItem.albumAIV.setVisibility(View.INVISIBLE);
            viewHolderItem.album.setText(null);
            viewHolderItem.artist.setText(null);
            viewHolderItem.title.setText(null);
            viewHolderItem.explicit.setVisibility(View.GONE);
            viewHolderItem.video.setVisibility(View.GONE);
            // Clearing the listener stops a blank row from reporting the song that this recycled
            // row was last bound to.
            viewHolderItem.baseItemRelativeLayout.setOnClickListener(null);
        }

        return view;
    }

    static class ViewHolderItem {
        AsyncImageView albumAIV;
        TextView title;
        TextView album;
        TextView artist;
        ImageView explicit;
        ImageView video;
        RelativeLayout baseItemRelativeLayout;
    }
}
