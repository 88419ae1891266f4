/*
 * Builds rows for a playlist list in which position 0 is always a row for creating a new playlist
 * and every later position shows one PlaylistJson. getItemViewType picks the row kind by position,
 * and getView inflates the matching layout. It then wires a click on the row's base layout to the
 * listener's onItemSelected, passing null for the new-playlist row. A playlist row shows a grid of
 * four album images when there are more than three album images, a single image when there are one
 * to three, and a default image when there are none.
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
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.PlaylistJson;

public class PlaylistAdapter extends CustomListAdapter<PlaylistJson> {
    /**
     * Both values come back from getItemViewType and must stay in the range 0 to
     * getViewTypeCount() - 1, because the list view uses them to pick which pool of recycled rows
     * to draw from.
     */
    static int PLAYLIST_VIEW = 1;
    static int NEW_PLAYLIST_VIEW = 0;

    public PlaylistAdapter(boolean hasFooterViewAdded, int thresholdForFetch, CustomListAdapterListener listener) {
        super(hasFooterViewAdded, thresholdForFetch, listener);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        onGetView(position);

        View createdView;
        // The recycled view argument is never reused, and a fresh layout is inflated on every
        // call, so no visibility, image or text state carries over from an earlier item and
        // nothing needs resetting.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (getItemViewType(position) == PLAYLIST_VIEW) {
            createdView = inflater.inflate(R.layout.list_item_playlist, viewGroup, false);
            //Holder Pattern
            ViewHolderItem viewHolder = new ViewHolderItem();
            viewHolder.textView = (TextView) createdView.findViewById(R.id.tv_text_list_item);
            viewHolder.aImageViewSolo = (AsyncImageView) createdView.findViewById(R.id.aiv_playlist);
            viewHolder.multipleImageContainer = (LinearLayout) createdView.findViewById(R.id.ll_playlist_multiple_image);
            viewHolder.aImageViewTopLeft = (AsyncImageView) createdView.findViewById(R.id.aiv_playlist_image_top_left);
            viewHolder.aImageViewTopRight = (AsyncImageView) createdView.findViewById(R.id.aiv_playlist_image_top_right);
            viewHolder.aImageViewBottomLeft = (AsyncImageView) createdView.findViewById(R.id.aiv_playlist_image_bottom_left);
            viewHolder.aImageViewBottomRight = (AsyncImageView) createdView.findViewById(R.id.aiv_playlist_image_bottom_right);
            viewHolder.baseItemLinearLayout = (LinearLayout) createdView.findViewById(R.id.ll_base_item);
            createdView.setTag(viewHolder);

            // Captured as final so that the click listener reports the playlist bound at this
            // position; a null item still gets a clickable row, and clicking it reports null.
            final PlaylistJson playlist = (PlaylistJson) getItem(position);
            viewHolder.baseItemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemSelected(playlist);
                }
            });
            if (playlist != null) {
                if (playlist.albumImages.size() > 0) {
                    // Four or more images fill the grid from the first four entries, so seven
                    // images show indices 0 to 3 and ignore the rest; one to three images fall
                    // through to the single view, which shows index 0.
                    if (playlist.albumImages.size() > 3) {
                        viewHolder.aImageViewSolo.setVisibility(View.GONE);
                        viewHolder.multipleImageContainer.setVisibility(View.VISIBLE);

                        AlbumJson album1 = playlist.albumImages.get(0);
                        viewHolder.aImageViewTopLeft.fetchImage(album1.imageUrl);

                        album1 = playlist.albumImages.get(1);
                        viewHolder.aImageViewTopRight.fetchImage(album1.imageUrl);

                        album1 = playlist.albumImages.get(2);
                        viewHolder.aImageViewBottomLeft.fetchImage(album1.imageUrl);

                        album1 = playlist.albumImages.get(3);
                        viewHolder.aImageViewBottomRight.fetchImage(album1.imageUrl);
                    } else {
                        AlbumJson album1 = playlist.albumImages.get(0);
                        viewHolder.aImageViewSolo.setVisibility(View.VISIBLE);
                        viewHolder.multipleImageContainer.setVisibility(View.GONE);
                        viewHolder.aImageViewSolo.fetchImage(album1.imageUrl);
                    }
                } else {
                    // With no album images the solo view shows its default picture, and both image
                    // containers keep the visibility they were inflated with.
                    viewHolder.aImageViewSolo.setDefaultImage();
                }
                viewHolder.textView.setText(playlist.title);
            }
        }
        else {
            createdView = inflater.inflate(R.layout.list_item_new_playlist, viewGroup, false);
            //Holder Pattern
            ViewHolderItem viewHolder = new ViewHolderItem();
            viewHolder.baseItemLinearLayout = (LinearLayout) createdView.findViewById(R.id.ll_new_playlist);
            createdView.setTag(viewHolder);

            viewHolder.baseItemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The create-new row has no item, so it reports null to onItemSelected, which
                    // is how a listener tells it apart from choosing a real playlist.
                    if (mListener != null)
                        mListener.onItemSelected(null);
                }
            });
        }

        return createdView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on position, not on the data: positions 0, 1 and 2 give 0, 1 and
        // 1.
        return position == 0 ? NEW_PLAYLIST_VIEW : PLAYLIST_VIEW;
    }

    static class ViewHolderItem {
        TextView textView;
        AsyncImageView aImageViewSolo;
        AsyncImageView aImageViewTopLeft;
        AsyncImageView aImageViewTopRight;
        AsyncImageView aImageViewBottomLeft;
        AsyncImageView aImageViewBottomRight;
        LinearLayout multipleImageContainer;
        LinearLayout baseItemLinearLayout;
    }
}
