/*
 * Binds a queued-song row: album art in a frame, explicit and video markers, an icon frame, an
 * info block, a base item, and three text views for album, artist and title. The root is a
 * LinearLayout, and each of the ten other fields is a view found by id rather than the root
 * itself. Both inflate overloads end in bind, which resolves the ten ids in field order and throws
 * a NullPointerException naming the first one absent, so a binding exists only when all the views
 * were found.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ListItemQueuedSongBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AsyncImageView aivQueueListItemAlbum;

  /**
   * Kept as its own field beside aivQueueListItemAlbum. bind checks the frame and the image
   * separately, so the layout needs both ids.
   */
  public final FrameLayout aivQueueListItemAlbumFrame;

  public final FrameLayout flSongItemIcon;

  public final ImageView ivQueueListItemExplicit;

  public final ImageView ivQueueListItemVideo;

  public final LinearLayout llSongListItemInfo;

  /**
   * Because the root is cast to LinearLayout at the end, a usable match here has to be a
   * descendant. If the root itself carried rl_base_item, this cast to RelativeLayout would throw
   * ClassCastException.
   */
  public final RelativeLayout rlBaseItem;

  public final TextViewCustom tvQueueListItemAlbum;

  public final TextViewCustom tvQueueListItemArtist;

  public final TextViewCustom tvQueueListItemTitle;

  private ListItemQueuedSongBinding(LinearLayout rootView, AsyncImageView aivQueueListItemAlbum,
      FrameLayout aivQueueListItemAlbumFrame, FrameLayout flSongItemIcon,
      ImageView ivQueueListItemExplicit, ImageView ivQueueListItemVideo,
      LinearLayout llSongListItemInfo, RelativeLayout rlBaseItem,
      TextViewCustom tvQueueListItemAlbum, TextViewCustom tvQueueListItemArtist,
      TextViewCustom tvQueueListItemTitle) {
    this.rootView = rootView;
    this.aivQueueListItemAlbum = aivQueueListItemAlbum;
    this.aivQueueListItemAlbumFrame = aivQueueListItemAlbumFrame;
    this.flSongItemIcon = flSongItemIcon;
    this.ivQueueListItemExplicit = ivQueueListItemExplicit;
    this.ivQueueListItemVideo = ivQueueListItemVideo;
    this.llSongListItemInfo = llSongListItemInfo;
    this.rlBaseItem = rlBaseItem;
    this.tvQueueListItemAlbum = tvQueueListItemAlbum;
    this.tvQueueListItemArtist = tvQueueListItemArtist;
    this.tvQueueListItemTitle = tvQueueListItemTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemQueuedSongBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemQueuedSongBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_queued_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemQueuedSongBinding bind(View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.aiv_queue_list_item_album;
      AsyncImageView aivQueueListItemAlbum = rootView.findViewById(id);
      if (aivQueueListItemAlbum == null) {
        break missingId;
      }

      id = R.id.aiv_queue_list_item_album_frame;
      FrameLayout aivQueueListItemAlbumFrame = rootView.findViewById(id);
      if (aivQueueListItemAlbumFrame == null) {
        break missingId;
      }

      id = R.id.fl_song_item_icon;
      FrameLayout flSongItemIcon = rootView.findViewById(id);
      if (flSongItemIcon == null) {
        break missingId;
      }

      // The explicit and video markers are required like every other view, so a layout without
      // either id cannot be bound by this class.
      id = R.id.iv_queue_list_item_explicit;
      ImageView ivQueueListItemExplicit = rootView.findViewById(id);
      if (ivQueueListItemExplicit == null) {
        break missingId;
      }

      id = R.id.iv_queue_list_item_video;
      ImageView ivQueueListItemVideo = rootView.findViewById(id);
      if (ivQueueListItemVideo == null) {
        break missingId;
      }

      id = R.id.ll_song_list_item_info;
      LinearLayout llSongListItemInfo = rootView.findViewById(id);
      if (llSongListItemInfo == null) {
        break missingId;
      }

      id = R.id.rl_base_item;
      RelativeLayout rlBaseItem = rootView.findViewById(id);
      if (rlBaseItem == null) {
        break missingId;
      }

      id = R.id.tv_queue_list_item_album;
      TextViewCustom tvQueueListItemAlbum = rootView.findViewById(id);
      if (tvQueueListItemAlbum == null) {
        break missingId;
      }

      id = R.id.tv_queue_list_item_artist;
      TextViewCustom tvQueueListItemArtist = rootView.findViewById(id);
      if (tvQueueListItemArtist == null) {
        break missingId;
      }

      id = R.id.tv_queue_list_item_title;
      TextViewCustom tvQueueListItemTitle = rootView.findViewById(id);
      if (tvQueueListItemTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all ten lookups, so a root of another
      // type passes every lookup and then throws ClassCastException.
      return new ListItemQueuedSongBinding((LinearLayout) rootView, aivQueueListItemAlbum, aivQueueListItemAlbumFrame, flSongItemIcon, ivQueueListItemExplicit, ivQueueListItemVideo, llSongListItemInfo, rlBaseItem, tvQueueListItemAlbum, tvQueueListItemArtist, tvQueueListItemTitle);
    }
    // For example, if both the artist and title ids were absent, the break after the artist lookup
    // leaves id at R.id.tv_queue_list_item_artist, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
