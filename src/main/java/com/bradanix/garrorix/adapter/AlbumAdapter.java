/*
 * Shows albums as list rows with cover, name, optional artist, a count or year line and an
 * optional section header, on top of CustomListAdapter, which holds the items and the listener. It
 * also acts as a SectionIndexer by mapping each uppercase first letter of an artist name to the
 * first position with that letter, rebuilt whenever setItems replaces the items. A row click hands
 * the bound album to the listener.
 */
package com.bradanix.GarroRix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.staticdef.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

/**
 * Custom adapter for displaying an array of Album objects.
 */
public class AlbumAdapter extends CustomListAdapter<AlbumJson> implements SectionIndexer {
    /**
     * Uppercase first letter of artistName to the position of the first item with that letter.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Sorted keys of alphaIndexer, replaced each time getNewIndexer builds an indexer.
     */
    private String[] sections;
    private boolean mShowArtist = true;
    private boolean mShowCount = true;
    private boolean mShowYear = true;

    public AlbumAdapter(boolean showRank, int rankOffset, CustomListAdapterListener listener) {
        super(showRank, rankOffset, listener);
        // Builds the index from the items the base class holds after construction; a null list
        // gives an empty index.
        this.alphaIndexer = getNewIndexer(getItems());
    }

    /**
     * Section headers off and year shown.
     */
    public void setShow(boolean showArtist, boolean showCount) {
        setShow(showArtist, showCount, false, true);
    }

    public void setShow(boolean showArtist, boolean showCount, boolean showSectionHeader) {
        setShow(showArtist, showCount, showSectionHeader, true);
    }

    /**
     * mShowSectionHeaders belongs to the base class; these flags are read only when rows are
     * bound, so visible rows change after the list redraws.
     */
    public void setShow(boolean showArtist, boolean showCount, boolean showSectionHeader, boolean showYear) {
        this.mShowArtist = showArtist;
        this.mShowCount = showCount;
        this.mShowSectionHeaders = showSectionHeader;
        this.mShowYear = showYear;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // Looks up the first position for the letter at that index of the sorted sections; section
        // must lie within sections.
        return alphaIndexer.get(sections[section]);
    }

    @Override
    public void setItems(ArrayList<AlbumJson> items) {
        super.setItems(items);
        // Rebuilds the index and sections from the new list so section positions match the new
        // items.
        alphaIndexer = getNewIndexer(items);
    }

    /**
     * Example: artists "beta", "Alpha", "Bravo" at positions 0, 1, 2 give B to 0 and A to 1, with
     * sections ["A", "B"]; every artistName must be non-null and non-empty for substring(0, 1).
     */
    private HashMap<String, Integer> getNewIndexer(ArrayList<AlbumJson> items) {
        HashMap<String, Integer> indexer = new HashMap<>();
        if (items == null) return indexer;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            AlbumJson album = items.get(i);
            String ch = album.artistName.substring(0, 1).toUpperCase();
            // Only the first occurrence is kept, so a letter points at the start of its run only
            // when items are grouped by artist; otherwise it is just the earliest match.
            if (!indexer.containsKey(ch)) {
                indexer.put(ch, i);
            }
        }

        Set<String> sectionLetters = indexer.keySet();
        ArrayList<String> sectionList = new ArrayList<>(sectionLetters);
        // Natural String order, so sections sort by character code.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);

        return indexer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        onGetView(position);
        final AlbumJson album;
        final ViewHolderItem holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_album, parent, false);

            holder = new ViewHolderItem();
            holder.albumAIV = (AsyncImageView) convertView.findViewById(R.id.aiv_album_list_item_album);
            holder.name = (TextView) convertView.findViewById(R.id.tv_album_list_item_name);
            holder.artist = (TextView) convertView.findViewById(R.id.tv_album_list_item_artist);
            holder.count = (TextView) convertView.findViewById(R.id.tv_album_list_item_count);
            holder.explicit = (ImageView) convertView.findViewById(R.id.iv_album_list_item_explicit);
            holder.sectionHeader = (LinearLayout) convertView.findViewById(R.id.ll_section_list_item);
            holder.sectionTitle = (TextView) convertView.findViewById(R.id.tv_section_list_item);
            holder.baseItemLinearLayout = (LinearLayout) convertView.findViewById(R.id.ll_base_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }

        album = (AlbumJson) getItem(position);
        // Replaced on each bind so a recycled row reports the album it shows now.
        holder.baseItemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemSelected(album);
                }
            }
        });

        if (album != null) {
            holder.albumAIV.fetchImage(album.imageUrl);

            if (album.explicit) {
                holder.explicit.setVisibility(View.VISIBLE);
            } else {
                holder.explicit.setVisibility(View.GONE);
            }

            holder.name.setText(album.albumName);

            if (mShowArtist) {
                holder.artist.setText(album.artistName);
                holder.artist.setVisibility(View.VISIBLE);
            } else {
                holder.artist.setVisibility(View.GONE);
            }

            // Count wins over year: with count on, year 1999 and 12 songs show "1999, 12" and the
            // song label, and a year of 0 or less drops the year part; with count off, a positive
            // year shows alone when mShowYear is set.
            if (mShowCount) {
                if (album.releaseYear > 0) {
                    holder.count.setText(String.format(Constant.LOCALE, "%d, %d %s",
                            album.releaseYear, album.songCount, Applic.getContext().getString(R.string.countSong)));
                } else {
                    holder.count.setText(String.format(Constant.LOCALE, "%d %s",
                            album.songCount, Applic.getContext().getString(R.string.countSong)));
                }
                holder.count.setVisibility(View.VISIBLE);
            } else if (mShowYear && album.releaseYear > 0) {
                holder.count.setText(Integer.toString(album.releaseYear));
                holder.count.setVisibility(View.VISIBLE);
            } else {
                holder.count.setVisibility(View.GONE);
            }

            // The header shows only when enabled and the album carries a non-empty sectionHeader,
            // as filled in by resetSectionHeaders.
            if (mShowSectionHeaders) {
                if (album.sectionHeader != null && album.sectionHeader.length() > 0) {
                    holder.sectionHeader.setVisibility(View.VISIBLE);
                    holder.sectionTitle.setText(album.sectionHeader);
                } else {
                    holder.sectionHeader.setVisibility(View.GONE);
                }
            } else {
                holder.sectionHeader.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    protected void resetSectionHeaders() {
        // After the base class resets its own state, each album's sectionHeader is recomputed from
        // its artistName, in list order.
        super.resetSectionHeaders();
        AlbumJson album;
        for (int i = 0; i < mItems.size(); i++) {
            album = mItems.get(i);
            album.sectionHeader = super.checkForSectionHeader(album.artistName);
        }
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    static class ViewHolderItem {
        AsyncImageView albumAIV;
        TextView name;
        TextView artist;
        TextView count;
        ImageView explicit;
        LinearLayout sectionHeader;
        TextView sectionTitle;
        LinearLayout baseItemLinearLayout;
    }
}
