/*
 * Shows albums as cards in a horizontal RecyclerView. setAlbums stores at most
 * Config.HORIZONTAL_MENU_MAX_ITEMS entries, and getItemCount reports that stored size.
 * onBindViewHolder fills each card's image, album name and artist name from the entry at its
 * position. Clicking a card passes that AlbumJson back through the listener given to the
 * constructor.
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
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.staticdef.Config;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAlbumAdapter extends RecyclerView.Adapter<HorizontalAlbumAdapter.MyViewHolder> {

    /**
     * Implemented by the host screen. Within this adapter only onItemSelected is called, and it
     * receives the clicked AlbumJson typed as Object.
     */
    public interface HorizontalAlbumAdapterListener {
        public abstract void onLoadMore(int currentPage, int pageSize);
        public abstract void onItemSelected(Object albumJson);
    }
    private Context context;
    private HorizontalAlbumAdapterListener listener;
    private List<AlbumJson> albums = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private AsyncImageView aiv;
        private TextView albumTitle;
        private TextView artistName;

        public MyViewHolder(View view) {
            super(view);
            aiv = (AsyncImageView) view.findViewById(R.id.aiv_horizontal_item);
            albumTitle = (TextView) view.findViewById(R.id.tv_primary_field);
            artistName = (TextView) view.findViewById(R.id.tv_secondary_field);
            itemView = view;
        }
    }


    public HorizontalAlbumAdapter(Context context, HorizontalAlbumAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list, or a subList view of its head, instead of copying it. With a limit
     * of, say, 10 and 25 albums, entries 0 to 9 are kept. No change notification is sent here. A
     * null argument throws on size().
     */
    public void setAlbums(ArrayList<AlbumJson> newAlbums) {
        if (newAlbums.size() > Config.HORIZONTAL_MENU_MAX_ITEMS) {
            this.albums = newAlbums.subList(0, Config.HORIZONTAL_MENU_MAX_ITEMS);
        } else {
            this.albums = newAlbums;
        }
    }

    @Override
    public HorizontalAlbumAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_horizontal_image, parent, false);

        // Switches a match_parent width to wrap_content so that each card keeps its own width in
        // the horizontal row instead of filling the RecyclerView.
        if(itemView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        return new HorizontalAlbumAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HorizontalAlbumAdapter.MyViewHolder holder, int position) {
        final AlbumJson album = albums.get(position);

        holder.aiv.fetchImage(album.imageUrl, context);

        holder.albumTitle.setText(album.albumName);
        holder.artistName.setText(album.artistName);

        // The listener is replaced on every bind because holders are recycled. The captured final
        // album ties the click to the entry shown at this moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(album);
            }
        });

    }

    @Override
    public int getItemCount() {
        // albums starts as an empty list, so the count is 0 until setAlbums is called.
        if (albums != null) {
            return albums.size();
        }
        return 0;
    }
}
