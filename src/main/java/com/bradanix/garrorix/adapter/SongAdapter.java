/*
 * Binds SongJson items to list rows and tracks a multi-select set of songs that is limited by the
 * checked-in device's credit prices. getView picks either a compact rank-and-title row
 * (album-tracks mode) or a full row whose controls depend on flags set through the setters:
 * editable mode shows drag and delete handles, and selection mode shows a check icon that
 * updateSelection toggles. Selection state lives in mSelectedList, mMaxSelected and
 * mPlayAllParams, and every credit check rebuilds PlayAllParams from the checked-in location,
 * device and wallet. Sort and reset methods reorder or clear the inherited mItems and then notify
 * the list.
 */
package com.bradanix.GarroRix.adapter;

import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.DynamicListView;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.service.PurchaseService;
import com.bradanix.GarroRix.fragments.AblMultiSelectFragment;
import com.bradanix.GarroRix.fragments.RewritePlaylistGenericFragment;
import com.bradanix.GarroRix.fragments.dialogs.constructors.MultiSelectDialogConstructor;
import com.bradanix.GarroRix.staticdef.Constant;
import com.bradanix.GarroRix.staticdef.DialogConfig;
import com.bradanix.GarroRix.util.PlayAllParams;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SongAdapter extends CustomListAdapter<SongJson> {

    /*********************************** Private *********************************************/
    private boolean mShowAlbum = true;
    private boolean mShowArtist = true;
    private boolean mEditable = false;
    private boolean mShowAlbumTracks = false;
    private boolean mVideoList = false;
    private boolean mShowPrice = true;
    private boolean mShowSelection = false;
    private boolean mMaxSelected = false;
    private boolean mMultiSelectAvailable = false;
    private ArrayList<SongJson> mSelectedList = new ArrayList();
    private PlayAllParams mPlayAllParams = null;

    /**
     * The cast requires mListener to implement SongAdapterListener whenever this is called, as it
     * is for delete, long-click and the instanceof fragment checks.
     */
    private SongAdapterListener getAdapterListener(){ return (SongAdapterListener) mListener; }

    public SongAdapter(boolean hasMoreItems, int page, CustomListAdapterListener listener) {
        super(hasMoreItems, page, listener);
    }

    /**
     * Only stores the flags and does not refresh the list, so call it before rows are bound or
     * follow it with a notify; setEditable is the only setter here that invalidates on its own.
     */
    public void setShow(boolean artist, boolean album, boolean rank, boolean editable, boolean sectionHeaders, boolean videoList) {
        this.mShowArtist = artist;
        this.mShowAlbum = album;
        this.mShowRank = rank;
        this.mShowSectionHeaders = sectionHeaders;
        this.mEditable = editable;
        this.mVideoList = videoList;
    }

    public void setShowAlbumTracks(boolean showAlbumTracks){ this.mShowAlbumTracks = showAlbumTracks; }

    public void setShowPrice(boolean show){ this.mShowPrice = show; }

    public void setShowSelection(boolean showSelection){ this.mShowSelection = showSelection; }

    /**
     * The list is invalidated so that every row is rebound and the move and delete handles, click
     * listeners and title style switch together.
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        notifyDataSetInvalidated();
    }

    /**
     * Stores the caller's list reference, so later add and remove calls in updateSelection change
     * that same list.
     */
    public void setSelectedList(ArrayList<SongJson> selectedList){ this.mSelectedList = selectedList; }

    public ArrayList<SongJson> getSelectedList(){ return this.mSelectedList; }

    public boolean isMaxSelected(){ return mMaxSelected; }

    public void setMaxSelected(boolean bool){ this.mMaxSelected = bool; }

    public void setMultiSelectAvailable(boolean bool){ this.mMultiSelectAvailable = bool; }

    public PlayAllParams getPlayAllParams(){ return mPlayAllParams; }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parentView) {
        // Called for every row before either layout branch is chosen.
        onGetView(position);

        // The two modes inflate different layouts with different holder tags, so the mode must
        // stay fixed while rows are on screen, or a recycled convertView would carry the wrong tag
        // type.
        if (mShowAlbumTracks) {
            return getTrackView(position, convertView, parentView);
        }

        final SongJson song = (SongJson) getItem(position);
        ViewHolderItem viewHolder;

        // View-holder pattern: the child views are looked up once per inflated row and cached in
        // the tag, and recycled rows reuse them.
        if (convertView == null) {
            convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.list_item_song, parentView, false);
            viewHolder = new ViewHolderItem();
            viewHolder.albumAIV = (AsyncImageView) convertView.findViewById(R.id.aiv_song_list_item_album);
            viewHolder.rank = (TextView) convertView.findViewById(R.id.tv_song_list_item_rank);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_song_list_item_title);
            viewHolder.album = (TextView) convertView.findViewById(R.id.tv_song_list_item_album);
            viewHolder.artist = (TextView) convertView.findViewById(R.id.tv_song_list_item_artist);
            viewHolder.locked = (ImageView) convertView.findViewById(R.id.iv_song_list_item_blocked);
            viewHolder.oneCredit = (ImageView) convertView.findViewById(R.id.iv_song_list_item_1cr);
            viewHolder.explicit = (ImageView) convertView.findViewById(R.id.iv_song_list_item_explicit);
            viewHolder.move = (ImageView) convertView.findViewById(R.id.iv_song_list_item_move);
            viewHolder.video = (ImageView) convertView.findViewById(R.id.iv_song_list_item_video);
            viewHolder.delete = (ImageView) convertView.findViewById(R.id.iv_song_delete);
            viewHolder.select = (ImageView) convertView.findViewById(R.id.iv_song_selection);
            viewHolder.info = (RelativeLayout) convertView.findViewById(R.id.rl_song_list_item_info);
            viewHolder.sectionHeader = (LinearLayout) convertView.findViewById(R.id.ll_section_list_item);
            viewHolder.sectionTitle = (TextView) convertView.findViewById(R.id.tv_section_list_item);
            viewHolder.baseItemRelativeLayout = convertView.findViewById(R.id.rl_base_item);

            // On API 18 and below, the title and base row get extra top and vertical margins in
            // dp, applied only once at inflation.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.title.getLayoutParams();
                params.setMargins(0, Util.dpToPx(8), 0, 0);
                viewHolder.title.setLayoutParams(params);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.baseItemRelativeLayout.getLayoutParams();
                lp.setMargins(0, Util.dpToPx(16), 0, Util.dpToPx(16));
                viewHolder.baseItemRelativeLayout.setLayoutParams(lp);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // The one-credit badge is reset here because recycled rows keep it, and it is shown again
        // only in the device-plus-selection branch below.
        viewHolder.oneCredit.setVisibility(View.GONE);

        if(!mEditable) {
            // A final copy so that the anonymous listeners can capture the holder.
            final ViewHolderItem viewHolder2 = viewHolder;
            viewHolder.baseItemRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside selection mode a tap opens the song through the listener, and in
                    // selection mode the same tap toggles the song instead.
                    if (mListener != null && !mShowSelection) {
                        mListener.onItemSelected(song);
                    } else if (mShowSelection) {
                        updateSelection(song, viewHolder2, parentView, true);
                    }
                }
            });

            viewHolder.baseItemRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when multi-select is on and a listener
                    // exists; returning false lets the default long-press handling run.
                    if (mMultiSelectAvailable && getAdapterListener() != null) {
                        getAdapterListener().onLongClick(song);
                        return true;
                    }
                    return false;
                }
            });

            viewHolder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelection(song, viewHolder2, parentView, true);
                }
            });

            TextViewCompat.setTextAppearance(viewHolder.title, R.style.TextAccentBold);
            viewHolder.baseItemRelativeLayout.setBackgroundResource(Util.fetchColorFromAttribute(parentView.getContext(), R.attr.background));
            viewHolder.baseItemRelativeLayout.setEnabled(true);
        } else {
            TextViewCompat.setTextAppearance(viewHolder.title, R.style.TextPrimaryBold);
            viewHolder.baseItemRelativeLayout.setBackgroundResource(Util.fetchColorFromAttribute(parentView.getContext(), R.attr.background));
            viewHolder.baseItemRelativeLayout.setEnabled(false);
            // Editable mode requires the parent to be a DynamicListView: touching the move handle
            // starts a hover-cell drag at this row's position, and returning false lets the touch
            // continue to the list.
            final DynamicListView view = (DynamicListView) parentView;
            viewHolder.move.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    view.createHoverCell(position, event);
                    return false;
                }
            });
        }

        if (song != null) {
            // The row position is stored on the delete icon, where deleteClickListener reads it
            // back to find the song in mItems.
            viewHolder.delete.setTag(position);
            viewHolder.delete.setOnClickListener(deleteClickListener);

            if (mShowRank) {
                viewHolder.rank.setText(getRankText(position));
                viewHolder.rank.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rank.setVisibility(View.GONE);
            }

            viewHolder.title.setText(song.songTitle);
            if (mShowAlbum) {
                viewHolder.album.setText(song.albumName);
                viewHolder.album.setVisibility(View.VISIBLE);
            } else {
                viewHolder.album.setVisibility(View.GONE);
            }
            if (mShowArtist) {
                viewHolder.artist.setText(song.artistName);
                viewHolder.artist.setVisibility(View.VISIBLE);
            } else {
                viewHolder.artist.setVisibility(View.GONE);
            }

            // With no checked-in device, the else branch below leaves the title colour and
            // one-credit badge untouched and shows the video icon without price checks.
            DeviceJson device = SharedPrefManager.getCheckedInDevice();

            //if the song is blocked and we have a device
            viewHolder.locked.setVisibility(View.GONE);
            if (device != null && !mEditable) {
                // Titles default to the accent colour; only a blocked song in selection mode gets
                // the disabled colour, while the lock icon shows for any blocked song.
                int color = R.color.colorAccent;
                if (song.blocked) {
                    if (mShowSelection){
                        color = R.color.disabledPlaySelectedSongTitle;
                    }
                    viewHolder.locked.setVisibility(View.VISIBLE);
                }

                boolean oneCredit = false;

                if (mShowSelection && device != null) {
                    // The price in pennies is converted to credits, and the badge is shown only
                    // when the result is exactly 1, the song is not blocked, and selection mode is
                    // on.
                    int cost = device.convertPenniesToCredits(device.getPriceInPennies(song.local, false));
                    if (cost == 1) {
                        oneCredit = true;
                    }
                }

                if (mShowSelection) {
                    if (oneCredit && !song.blocked) {
                        viewHolder.oneCredit.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.oneCredit.setVisibility(View.GONE);
                    }
                    viewHolder.video.setVisibility(View.GONE);
                } else {
                    // The video icon needs video-list mode, a video on the song, and neither the
                    // song nor its video blocked.
                    if (mVideoList && song.video != null && !mEditable && !song.blocked && !song.video.blocked) {
                        viewHolder.video.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.video.setVisibility(View.GONE);
                    }
                }

                viewHolder.title.setTextColor(parentView.getContext().getResources().getColor(color));
            } else {
                viewHolder.locked.setVisibility(View.GONE);
                if (mVideoList && song.video != null && !song.video.blocked && !mEditable) {
                    viewHolder.video.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.video.setVisibility(View.GONE);
                }
            }

            // A redraw passes pressed=false, so only the icon and greying are refreshed and the
            // selection list is left unchanged.
            if(mShowSelection) {
                updateSelection(song, viewHolder, parentView, false);
            } else {
                viewHolder.select.setVisibility(View.GONE);
                // Outside selection mode, blocked songs are still greyed through the same styling
                // helper.
                disableSelection(song.blocked, viewHolder, parentView);
            }

            viewHolder.albumAIV.fetchImage(song.imageUrl);

            if (song.explicit) {
                viewHolder.explicit.setVisibility(View.VISIBLE);
            } else {
                viewHolder.explicit.setVisibility(View.GONE);
            }

            // The info block's layout params are rebuilt on every bind: it is centred vertically
            // between the album art frame and the trailing icon frame, with a right margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.aiv_song_list_item_album_frame);
            params.addRule(RelativeLayout.LEFT_OF, R.id.fl_song_item_icon);
            params.setMargins(0,0,Applic.getContext().getResources().getDimensionPixelSize(R.dimen.universalSpacingMedium),0);

            if (mEditable) {
                viewHolder.move.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.move.setVisibility(View.GONE);
                viewHolder.delete.setVisibility(View.GONE);

                // addRule with LEFT_OF again replaces the earlier anchor, so a blocked song's text
                // stops at the lock icon and a freeplay device's text stops at the video icon.
                if (song.blocked) {
                    params.addRule(RelativeLayout.LEFT_OF, R.id.iv_song_list_item_blocked);
                } else if (device != null && device.isFreeplay) {
                    params.addRule(RelativeLayout.LEFT_OF, R.id.iv_song_list_item_video);
                }
            }

            // A header shows only when headers are enabled and the song carries a non-empty
            // sectionHeader, as filled in by resetSectionHeaders.
            if (mShowSectionHeaders) {
                if (song.sectionHeader != null && song.sectionHeader.length() > 0) {
                    viewHolder.sectionHeader.setVisibility(View.VISIBLE);
                    viewHolder.sectionTitle.setText(song.sectionHeader);
                } else {
                    viewHolder.sectionHeader.setVisibility(View.GONE);
                }
            } else {
                viewHolder.sectionHeader.setVisibility(View.GONE);
            }

            viewHolder.info.setLayoutParams(params);
        }

        return convertView;
    }

    /**
     * Manage the visual aspects of selecting/un-selecting a song
     */
    public void disableSelection(boolean greyed, ViewHolderItem vh, View v) {
        // Greyed rows switch all three text views to the inactive style and fade the art and
        // explicit icon to 30% opacity; otherwise the normal styles and full opacity are restored.
        vh.title.setTextAppearance(v.getContext(), greyed ? R.style.TextInactive : R.style.TextAccentLargeBold);
        vh.artist.setTextAppearance(v.getContext(), greyed ? R.style.TextInactive : R.style.TextSecondary);
        vh.album.setTextAppearance(v.getContext(), greyed ? R.style.TextInactive : R.style.TextSecondary);
        vh.albumAIV.setAlpha(greyed ? .3f : 1.0f);
        vh.explicit.setAlpha(greyed ? .3f : 1.0f);
    }

    /**
     * Based on if the song is already in the queue or blocked, and on the remaining credits,
     * select/un-select the provided song
     */
    public void updateSelection(SongJson song, ViewHolderItem vh, View v, boolean pressed) {
        // A null song returns before any view is touched or the listener is notified.
        if (song == null) {
            return;
        }

        boolean displayError = false;

        // A queued or blocked song cannot be selected: its check icon is hidden but keeps its
        // space, and an error dialog is flagged only when pressed and the listener is both a
        // RewritePlaylistGenericFragment and an AblMultiSelectFragment.
        if (PurchaseService.isSongQueued(song) || song.blocked) {
            vh.select.setVisibility(View.INVISIBLE);
            disableSelection(true, vh, v);
            if (pressed && getAdapterListener() instanceof RewritePlaylistGenericFragment) {
                if(getAdapterListener() instanceof AblMultiSelectFragment)
                    displayError = true;
            }
        } else {
            vh.select.setVisibility(View.VISIBLE);
            disableSelection(false, vh, v);

            //Only changes the selection when this isn't a re-draw
            if (pressed) {
                // Matching is by id through getSelectedSong, so the stored instance is removed
                // even if it is a different object, and the max flag is cleared because credits
                // were freed.
                if (isSongSelected(song)) {
                    mSelectedList.remove(getSelectedSong(song));
                    setMaxSelected(false);
                } else {
                    // These params are built from the selection before this song is added, so
                    // remaining is the credit balance left after paying for this song. For
                    // example, 2 remaining credits plus 1 bonus credit minus a cost of 1 gives 2,
                    // and the song is added; a cost of 4 gives -1, and it is not.
                    final PlayAllParams params = PlayAllParams.createPlayAll(SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice(), Util.getCurrentWallet(), mSelectedList, false);
                    DeviceJson device = SharedPrefManager.getCheckedInDevice();
                    // With no checked-in device the tap changes nothing in the selection.
                    if (device != null) {
                        int cost = device.convertPenniesToCredits(device.getPriceInPennies(song.local, false));
                        int remaining = params.remainingBonusCredits + params.remainingCredits - cost;

                        if (remaining < 0) {
                            setMaxSelected(true);
                            if (getAdapterListener() instanceof AblMultiSelectFragment) {
                                final AblMultiSelectFragment mss = ((AblMultiSelectFragment) getAdapterListener());
                                // The max-selected dialog's button triggers the fragment's
                                // play-selected action.
                                Util.showButtonDialog(new MultiSelectDialogConstructor(v.getContext(), DialogConfig.DIALOG_MAX_SELECTED,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                mss.onPlaySelectedPressed();
                                            }
                                        }));
                                // The flag stays true only when the largest playable set has the
                                // same size as the current selection.
                                setMaxSelected(getMaxSelectedSongs().songs.size() != getSelectedList().size() ? false : true);
                            }
                        } else {
                            mSelectedList.add(song);
                            final PlayAllParams maxParams = getMaxSelectedSongs();
                            final PlayAllParams selectedParams = PlayAllParams.createPlayAll(SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice(), Util.getCurrentWallet(), mSelectedList, false);
                            final int max = maxParams.remainingCredits + maxParams.remainingBonusCredits;
                            final int sel = selectedParams.remainingCredits + selectedParams.remainingBonusCredits;
                            // Max is set when this song used up the balance exactly, or when the
                            // remaining credits after the current selection equal those after the
                            // largest playable set, for example 0 and 0.
                            setMaxSelected(remaining == 0 || (max == sel) ? true : false);
                        }
                    }
                }
            }

            // The icon uses contains, which matches by equals, while the toggle above matches by
            // id.
            if (mSelectedList.contains(song)) {
                vh.select.setImageDrawable(v.getResources().getDrawable(R.drawable.icon_selected));
            } else {
                vh.select.setImageDrawable(v.getResources().getDrawable(R.drawable.icon_unselected));
            }
        }
        // After a press the chosen error dialog (blocked or already queued) is shown, the play-all
        // params are rebuilt from the new selection, and the listener is told which song changed.
        if(pressed) {
            if (displayError)
                Util.showButtonDialog(new MultiSelectDialogConstructor(v.getContext(), song.blocked ? DialogConfig.DIALOG_SONG_BLOCKED : DialogConfig.DIALOG_SONG_IN_QUEUE));
            updatePlayAll();
            if (mListener != null) mListener.onItemSelected(song);
        }
    }

    /**
     * Selects as many songs of the adapter as can be played
     */
    public void selectMaxSongs(){
        // The selection becomes the songs list of the returned params, and the list is redrawn so
        // every row's check icon follows it.
        mPlayAllParams = getMaxSelectedSongs();
        setSelectedList(mPlayAllParams.songs);
        mMaxSelected = true;
        notifyDataSetChanged();
        setMaxSelected(true);
    }

    public PlayAllParams getMaxSelectedSongs(){
        // Starts from a copy of the current selection so that already-chosen songs come first,
        // then appends each unselected adapter item in display order.
        ArrayList<SongJson> songs = new ArrayList<>(getSelectedList());
        SongJson song = null;
        for(int i = 0; i < getCount(); i++){
            // Items that are not SongJson are skipped.
            if(getItem(i) instanceof SongJson) {
                song = (SongJson) getItem(i);
                if(!isSongSelected(song)){
                    songs.add(song);
                }
            }
        }
        // createPlayAll receives the combined list, and selectMaxSongs takes the songs of the
        // returned params as the new selection.
        return PlayAllParams.createPlayAll(SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice(), Util.getCurrentWallet(), songs, false);
    }

    /**
     * Returns if the provided song is in the selected list
     */
    public boolean isSongSelected(SongJson song){
        // Selection is decided by id, not by object identity.
        return getSelectedSong(song) != null ? true : false;
    }

    /**
     * Loops through the selected songs and returns the one with the same id as the provided song
     */
    private SongJson getSelectedSong(SongJson song){
        // Iterates a copy of the selected list, and returns the first entry whose id equals the
        // given song's id.
        ArrayList<SongJson> aList = new ArrayList<>(getSelectedList());
        for(SongJson thisSong : aList){
            if(song.id == thisSong.id){
                return thisSong;
            }
        }
        return null;
    }

    public void updatePlayAll(){
        updatePlayAll(false);
    }

    /**
     * Creates a new parameter object with the checked in location, device, wallet and the selected songs
     */
    public void updatePlayAll(boolean isFull){
        // The isFull flag is passed straight to createPlayAll, and the no-argument overload passes
        // false.
        mPlayAllParams = PlayAllParams.createPlayAll(SharedPrefManager.getCheckedInLocation(), SharedPrefManager.getCheckedInDevice(), Util.getCurrentWallet(), getSelectedList(), isFull);
    }

    /**
     * Displays a view with only the rank and the track title
     */
    public View getTrackView(final int position, View convertView, final ViewGroup parentView) {
        ViewHolderItemTrack viewHolderTrack;
        if (convertView == null) {
            convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.list_item_song_basic, parentView, false);
            viewHolderTrack = new ViewHolderItemTrack();
            viewHolderTrack.rank = (TextView) convertView.findViewById(R.id.tv_song_list_item_basic_rank);
            viewHolderTrack.title = (TextView) convertView.findViewById(R.id.tv_song_list_item_basic_title);
            viewHolderTrack.video = (ImageView) convertView.findViewById(R.id.iv_song_list_item_basic_video);
            viewHolderTrack.baseItemRelativeLayout = convertView.findViewById(R.id.rl_base_item);

            convertView.setTag(viewHolderTrack);
        } else {
            viewHolderTrack = (ViewHolderItemTrack) convertView.getTag();
        }

        // The click listener is attached even when the model is null, in which case the listener
        // receives null.
        final SongJson model = (SongJson) getItem(position);
        viewHolderTrack.baseItemRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemSelected(model);
            }
        });

        if (model != null) {
            viewHolderTrack.rank.setText(getRankText(position));
            viewHolderTrack.title.setText(model.songTitle);

            DeviceJson device = SharedPrefManager.getCheckedInDevice();
            // With a device, the video icon needs a video and neither the song nor the video
            // blocked; without a device, any attached video shows it.
            if (device != null) {
                if (device.isFreeplay) {
                    viewHolderTrack.video.setVisibility(View.GONE);
                }
                if (model.video != null && !model.blocked && !model.video.blocked) {
                    viewHolderTrack.video.setVisibility(View.VISIBLE);
                } else {
                    viewHolderTrack.video.setVisibility(View.GONE);
                }
            } else {
                if (model.video != null) {
                    viewHolderTrack.video.setVisibility(View.VISIBLE);
                } else {
                    viewHolderTrack.video.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /*********************************** View holders ****************************************/
    static class ViewHolderItem {
        AsyncImageView albumAIV;
        TextView rank;
        TextView title;
        TextView album;
        TextView artist;
        ImageView locked;
        ImageView explicit;
        ImageView oneCredit;
        ImageView move;
        ImageView delete;
        ImageView video;
        ImageView select;
        RelativeLayout info;
        LinearLayout sectionHeader;
        TextView sectionTitle;
        RelativeLayout baseItemRelativeLayout;
    }

    static class ViewHolderItemTrack {
        RelativeLayout baseItemRelativeLayout;
        TextView rank;
        TextView title;
        ImageView video;
    }

    @Override
    protected void resetSectionHeaders() {
        // After the base reset, each song's header is recomputed from its title, so titles must be
        // set and the list already in its final order.
        super.resetSectionHeaders();
        for (int x = 0; x < mItems.size(); x++) {
            SongJson song = mItems.get(x);
            song.sectionHeader = checkForSectionHeader(song.songTitle);
        }
    }

    @Override
    public long getItemId(int position) {
        // Uses songId unless it equals Constant.NULL_NUMBER, in which case id is used; positions
        // outside 0..count-1 return -1.
        if (position >= 0 && position < getCount()) {
            SongJson model = (SongJson) getItem(position);
            return model.songId != Constant.NULL_NUMBER ? model.songId : model.id;
        }
        return -1;
    }

    //Listener and overrides
    protected View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The position was stored when the row was bound, so it indexes mItems in its order at
            // that time.
            final int position = (int) v.getTag();

            final SongJson model = (SongJson) mItems.get(position);
            getAdapterListener().onDeleteClicked(model);
        }
    };

    /*********************************** Methods *********************************************/
    public void sortBySongTitle(boolean checkSectionHeaders) {
        // An empty, null or one-item list is left as is, and no notify is sent.
        if (mItems == null || mItems.size() <= 1)
            return;

        Collections.sort(mItems, new Comparator<SongJson>() {
            @Override
            public int compare(SongJson lhs, SongJson rhs) {

                // Case-insensitive by title; headers are recomputed only when asked, because they
                // are derived from titles.
                return lhs.songTitle.compareToIgnoreCase(rhs.songTitle);
            }
        });

        if (checkSectionHeaders) {
            resetSectionHeaders();
        }

        notifyDataSetChanged();
    }

    public void sortBySongTitle() {
        sortBySongTitle(false);
    }

    public void sortByArtist() {
        if (mItems == null || mItems.size() <= 1)
            return;

        Collections.sort(mItems, new Comparator<SongJson>() {
            @Override
            public int compare(SongJson lhs, SongJson rhs) {

                // Artist first, then title to break ties, both case-insensitive.
                int compare = lhs.artistName.compareToIgnoreCase(rhs.artistName);
                return compare == 0 ? lhs.songTitle.compareToIgnoreCase(rhs.songTitle) : compare;
            }
        });

        notifyDataSetChanged();
    }

    public void sortByNetworkPopularity() {
        if (mItems == null || mItems.size() <= 1)
            return;

        // The comparison is reversed, so the highest playCount comes first: counts 5, 12, 3 become
        // 12, 5, 3.
        Collections.sort(mItems, Collections.reverseOrder(new Comparator<SongJson>() {
            @Override
            public int compare(SongJson lhs, SongJson rhs) {

                return Integer.valueOf(lhs.playCount).compareTo(rhs.playCount);
            }
        }));

        notifyDataSetChanged();
    }

    public void sortSongsBy(MenuItem item) {
        // Menu ids other than the three sort ids are ignored.
        switch (item.getItemId()) {
            case R.id.sort_alpha:
                sortBySongTitle();
                break;
            case R.id.sort_artist:
                sortByArtist();
                break;
            case R.id.sort_popularity:
                sortByNetworkPopularity();
                break;
        }
    }

    public void removeSong(SongJson aSong) {
        // Removes by equals, and only the first match.
        mItems.remove(aSong);
        notifyDataSetChanged();
    }

    public ArrayList<SongJson> getVideos() {
        ArrayList<SongJson> videos = new ArrayList<SongJson>();
        ArrayList<Integer> videoIds = new ArrayList<Integer>();

        //Take all items that have videos and puts them in a list
        for (int x = 0; x < mItems.size(); x++) {
            SongJson song = mItems.get(x);
            // Deduplicates by videoId in list order, so when two songs share video 7 only the
            // first one is returned.
            if (song.video != null && !videoIds.contains(song.video.videoId)) {
                videos.add(song);
                videoIds.add(song.video.videoId);
            }
        }

        return videos;
    }

    public void resetAdapter() {
        // Returns the adapter to page 1 with more items expected, and removes all items so that
        // paging can start over.
        setHasMoreItems(true);
        mPage = 1;
        removeAllItems();
    }

    /*********************************** Interfaces ******************************************/
    public interface SongAdapterListener extends CustomListAdapterListener {
        public void onDeleteClicked(SongJson song);
        public void onLongClick(Object object);
    }

}
