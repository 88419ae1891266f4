/*
 * Shows artists as cards in a horizontal RecyclerView, each with an image, the artist name and a
 * song-count line. setArtists stores at most Config.HORIZONTAL_MENU_MAX_ITEMS entries.
 * onBindViewHolder reads the entry at the bound position and formats its count with a singular or
 * plural string resource. A click on a card hands that ArtistJson to the listener passed to the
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
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.staticdef.Config;

import java.util.ArrayList;
import java.util.List;

public class HorizontalArtistAdapter extends RecyclerView.Adapter<HorizontalArtistAdapter.MyViewHolder> {

    public interface HorizontalArtistAdapterListener {
        /**
         * Called when a new page is required
         *
         * @param currentPage
         *        Current page number
         * @param pageSize
         *        Number of items per page
         */
        public abstract void onLoadMore(int currentPage, int pageSize);

        /**
         * Called when list an item is selected
         *
         * @param artistJson
         *        Selected ArtistJson object
         */
        public abstract void onItemSelected(Object artistJson);

    }

    /**
     * Caches the card's views once per inflated layout. The secondary text field holds the song
     * count, not a second name.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private AsyncImageView aiv;
        private TextView count;
        private TextView name;


        public MyViewHolder(View view) {
            super(view);
            aiv = (AsyncImageView) view.findViewById(R.id.aiv_horizontal_item);
            name = (TextView) view.findViewById(R.id.tv_primary_field);
            count = (TextView) view.findViewById(R.id.tv_secondary_field);
            itemView = view;
        }
    }

    private Context context;
    private HorizontalArtistAdapterListener listener;
    private List<ArtistJson> artists = new ArrayList<>();
    private LayoutInflater inflater;

    public HorizontalArtistAdapter(Context context, HorizontalArtistAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the given list, or a subList view of its first HORIZONTAL_MENU_MAX_ITEMS entries when
     * it is longer, so later changes to the caller's list show through. A null argument throws on
     * size().
     */
    public void setArtists(ArrayList<ArtistJson> newArtists) {
        if (newArtists.size() > Config.HORIZONTAL_MENU_MAX_ITEMS) {
            this.artists = newArtists.subList(0, Config.HORIZONTAL_MENU_MAX_ITEMS);
        } else {
            this.artists = newArtists;
        }
    }

    @Override
    public HorizontalArtistAdapter.MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_horizontal_image, parent, false);

        // A match_parent width would stretch one card across the whole horizontal list, so it is
        // reduced to wrap_content.
        if(itemView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT)
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        return new HorizontalArtistAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HorizontalArtistAdapter.MyViewHolder holder, int position) {
        final ArtistJson artist = artists.get(position);

        holder.aiv.fetchImage(artist.imageUrl, context);

        holder.name.setText(artist.artistName);
        // Uses the singular string only when songCount is exactly 1, and the plural one for every
        // other value, including 0. songCount fills the format argument, so a count of 3 yields
        // the songsAvailable text with 3 in it.
        holder.count.setText(context.getString((artist.songCount == 1) ? R.string.songAvailable : R.string.songsAvailable, artist.songCount));

        // Set anew on each bind because holders are reused. The final artist captured here is the
        // entry at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(artist);
            }
        });
    }



    @Override
    public int getItemCount() {
        // artists is initialised to an empty list, so this returns 0 before any data is set.
        if (artists != null) {
            return artists.size();
        }
        return 0;
    }
}
