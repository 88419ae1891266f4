/*
 * Shows featured playlists as cards in a horizontal RecyclerView, each with an image and a title.
 * setFeaturedPlaylists stores at most Config.HORIZONTAL_MENU_MAX_ITEMS entries. onBindViewHolder
 * reads the entry at the bound position, loads its imageUrl into the AsyncImageView and sets its
 * title. Tapping a card passes that FeaturedPlaylistJson to the listener supplied at construction.
 */
package com.bradanix.GarroRix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.FeaturedPlaylistJson;
import com.bradanix.GarroRix.staticdef.Config;

import java.util.ArrayList;
import java.util.List;

public class HorizontalFeaturedPlaylistAdapter extends RecyclerView.Adapter<HorizontalFeaturedPlaylistAdapter.MyViewHolder> {

    /**
     * Within this adapter only onItemSelected is called, and it receives the tapped
     * FeaturedPlaylistJson as an Object.
     */
    public interface HorizontalFeaturedPlaylistAdapterListener {
        public abstract void onLoadMore(int currentPage, int pageSize);
        public abstract void onItemSelected(Object featuredPlaylistsJson);
    }
    private Context context;
    private HorizontalFeaturedPlaylistAdapterListener listener;
    private List<FeaturedPlaylistJson> featuredPlaylists = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private AsyncImageView aiv;
        private TextView playlistTitle;
        private TextView count;

        /**
         * Looks up only the image view and the primary text field. Those are the two views that
         * onBindViewHolder writes to.
         */
        public MyViewHolder(View view) {
            super(view);
            aiv = (AsyncImageView) view.findViewById(R.id.aiv_horizontal_item);
            playlistTitle = (TextView) view.findViewById(R.id.tv_primary_field);
            itemView = view;
        }
    }

    public HorizontalFeaturedPlaylistAdapter(Context context, HorizontalFeaturedPlaylistAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps a reference to the caller's list, or a subList view of its first
     * HORIZONTAL_MENU_MAX_ITEMS entries. With a limit of 10, a list of 10 is kept whole and a list
     * of 11 loses its last entry.
     */
    public void setFeaturedPlaylists(ArrayList<FeaturedPlaylistJson> newFeaturedPlaylists) {
        if(newFeaturedPlaylists.size() > Config.HORIZONTAL_MENU_MAX_ITEMS) {
            this.featuredPlaylists = newFeaturedPlaylists.subList(0, Config.HORIZONTAL_MENU_MAX_ITEMS);
        } else {
            this.featuredPlaylists = newFeaturedPlaylists;
        }
    }

    @Override
    public HorizontalFeaturedPlaylistAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_horizontal_image, parent, false);

        // Ensures cards size to their content in the horizontal row rather than taking the full
        // width of the parent.
        if(itemView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        return new HorizontalFeaturedPlaylistAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HorizontalFeaturedPlaylistAdapter.MyViewHolder holder, int position) {
        final FeaturedPlaylistJson playlist = featuredPlaylists.get(position);
        String imgUrl = playlist.imageUrl;
        holder.aiv.fetchImage(imgUrl, context);
        holder.playlistTitle.setText(playlist.title);

        // Re-registered on every bind because recycled holders would otherwise keep a click
        // handler for the playlist they showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(playlist);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (featuredPlaylists != null) {
            return featuredPlaylists.size();
        }
        return 0;
    }
}
