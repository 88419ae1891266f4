/*
 * Binds queued songs to list rows, reusing row views through a ViewHolderItem kept in each view's
 * tag. getView fills artwork, title, album and artist from the item's songInfo. It shows the
 * explicit and video icons only when the song is flagged or has video, and sends row clicks to the
 * listener's onItemSelected with that songInfo. An item that is null or lacks songInfo gets a
 * blank row that cannot be clicked.
 */
package garrorix.features.checked_in.adapter;

import garrorix.features.checked_in.R;
import garrorix.libraries.base.data.json.QueuedSongJson;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.customloadingview.CustomListAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QueueAdapter extends CustomListAdapter<QueuedSongJson> {

    public interface QueueAdapterListener extends CustomListAdapterListener {}

    /**
     * Caches one row's subviews so a recycled row skips the findViewById lookups.
     */
    static class ViewHolderItem {
        TextView title;
        TextView album;
        TextView artist;
        ImageView explicit;
        ImageView video;
        AsyncImageView albumAIV;
        RelativeLayout baseItemRelativeLayout;
    }

    /**
     * The cast works only if the listener given to the constructor implements
     * QueueAdapterListener.
     */
    private QueueAdapterListener getAdapterListener() {
        return (QueueAdapterListener) mListener;
    }

    public QueueAdapter(int numRows, CustomListAdapterListener listener) {
        super(numRows, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem viewHolder;
        // A new row is inflated and its holder attached as the tag; a recycled row reads its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_queued_song, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.albumAIV = (AsyncImageView) convertView.findViewById(R.id.aiv_queue_list_item_album);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_queue_list_item_title);
            viewHolder.album = (TextView) convertView.findViewById(R.id.tv_queue_list_item_album);
            viewHolder.artist = (TextView) convertView.findViewById(R.id.tv_queue_list_item_artist);
            viewHolder.explicit = (ImageView) convertView.findViewById(R.id.iv_queue_list_item_explicit);
            viewHolder.video = (ImageView) convertView.findViewById(R.id.iv_queue_list_item_video);
            viewHolder.baseItemRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_base_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        final QueuedSongJson queuedSong = (QueuedSongJson) getItem(position);
        if ((queuedSong != null) && (queuedSong.songInfo != null)) {
            viewHolder.albumAIV.setVisibility(View.VISIBLE);
            viewHolder.albumAIV.fetchImage(queuedSong.songInfo.imageUrl);
            viewHolder.album.setText(queuedSong.songInfo.albumName);
            viewHolder.artist.setText(queuedSong.songInfo.artistName);
            viewHolder.title.setText(queuedSong.songInfo.songTitle);
            // Both branches set every view's state, because a recycled row still shows whatever
            // the previous song left on it.
            if (queuedSong.songInfo.explicit) {
                viewHolder.explicit.setVisibility(View.VISIBLE);
            } else {
                viewHolder.explicit.setVisibility(View.GONE);
            }
            if (queuedSong.songInfo.video != null) {
                viewHolder.video.setVisibility(View.VISIBLE);
            } else {
                viewHolder.video.setVisibility(View.GONE);
            }

            viewHolder.baseItemRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemSelected(queuedSong.songInfo);
                }
            });
        } else {
            // INVISIBLE hides the artwork but keeps its layout space, so blank rows line up with
            // filled ones. Removing the click listener stops a reused row from selecting the song
            // it showed before.
            viewHolder.albumAIV.setVisibility(View.INVISIBLE);
            viewHolder.album.setText(null);
            viewHolder.artist.setText(null);
            viewHolder.title.setText(null);
            viewHolder.explicit.setVisibility(View.GONE);
            viewHolder.video.setVisibility(View.GONE);
            viewHolder.baseItemRelativeLayout.setOnClickListener(null);
        }

        return convertView;
    }
}
