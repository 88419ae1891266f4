/*
 * Shows songs as cards in a horizontal RecyclerView, each with artwork, a song title and an artist
 * name. setSongs stores at most Config.HORIZONTAL_MENU_MAX_ITEMS entries, and getSongs returns
 * that stored list. onBindViewHolder binds the entry at each position. A click on a card sends its
 * SongJson to the listener passed to the constructor.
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
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.staticdef.Config;

import java.util.ArrayList;
import java.util.List;

public class HorizontalSongAdapter extends RecyclerView.Adapter<HorizontalSongAdapter.MyViewHolder> {

    /**
     * The host implements this. This adapter calls only onItemSelected, passing the clicked
     * SongJson as Object.
     */
    public interface HorizontalSongAdapterListener {
        public abstract void onLoadMore(int currentPage, int pageSize);
        public abstract void onItemSelected(Object songJson);
    }
    private Context context;
    private HorizontalSongAdapterListener listener;
    private List<SongJson> songs = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private AsyncImageView aiv;
        private TextView songTitle;
        private TextView artistName;

        public MyViewHolder(View view) {
            super(view);
            aiv = (AsyncImageView) view.findViewById(R.id.aiv_horizontal_item);
            songTitle = (TextView) view.findViewById(R.id.tv_primary_field);
            artistName = (TextView) view.findViewById(R.id.tv_secondary_field);
            itemView = view;
        }
    }

    public HorizontalSongAdapter(Context context, HorizontalSongAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the stored list itself, which may be a subList view of the list given to setSongs,
     * so callers see at most HORIZONTAL_MENU_MAX_ITEMS songs.
     */
    public List<SongJson> getSongs() {
        return songs;
    }

    /**
     * Longer input is cut to its first HORIZONTAL_MENU_MAX_ITEMS entries without copying. Shorter
     * or equal input is kept as given. A null argument throws on size().
     */
    public void setSongs(ArrayList<SongJson> newSongs) {
        if (newSongs.size() > Config.HORIZONTAL_MENU_MAX_ITEMS) {
            this.songs = newSongs.subList(0, Config.HORIZONTAL_MENU_MAX_ITEMS);
        } else {
            this.songs = newSongs;
        }
    }

    @Override
    public HorizontalSongAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_horizontal_image, parent, false);

        // Turns a match_parent width into wrap_content so that cards sit side by side instead of
        // each one filling the list's width.
        if(itemView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        return new HorizontalSongAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HorizontalSongAdapter.MyViewHolder holder, int position) {
        final SongJson song = songs.get(position);

        holder.aiv.fetchImage(song.imageUrl, context);

        holder.songTitle.setText(song.songTitle);
        holder.artistName.setText(song.artistName);

        // A fresh listener is set per bind so that a recycled holder reports the song now at this
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(song);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (songs != null) {
            return songs.size();
        }
        return 0;
    }
}
