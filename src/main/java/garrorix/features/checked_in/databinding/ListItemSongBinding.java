/*
 * Gives typed access to every view of the list_item_song row layout, so callers need no id lookups
 * of their own. Instances come only from bind, which both inflate overloads call after building
 * the layout. bind looks up each required child by id in a fixed order and fails on the first one
 * that is absent. The root must be a ConstraintLayout and is cast without a check. All fields are
 * final and set once by the private constructor, so a binding always refers to the views of a
 * single tree.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSongBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed out by getRoot; it is the very same object as mainContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView aivSongListItemAlbum;

  /**
   * A ConstraintLayout Barrier is a layout helper that positions other views from the edge of the
   * views it references and draws nothing itself.
   */
  @NonNull
  public final Barrier endIconGuide;

  @NonNull
  public final Barrier iconBarrier;

  @NonNull
  public final ImageView ivExplicit;

  @NonNull
  public final ImageView ivSongDelete;

  @NonNull
  public final ImageView ivSongListItem1cr;

  @NonNull
  public final ImageView ivSongListItemBlocked;

  @NonNull
  public final ImageView ivSongListItemMove;

  @NonNull
  public final ImageView ivSongListItemVideo;

  @NonNull
  public final ImageView ivSongSelection;

  @NonNull
  public final ImageView ivTitleExplicit;

  /**
   * Not found by id: bind fills it by casting the root view, so it is identical to rootView.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextViewCustom tvSongListItemAlbum;

  @NonNull
  public final TextViewCustom tvSongListItemArtist;

  @NonNull
  public final TextViewCustom tvSongListItemRank;

  @NonNull
  public final TextViewCustom tvSongListItemTitle;

  /**
   * Private, so bind, which has already checked each view for null, is the only way to create a
   * binding; the constructor only stores the references.
   */
  private ListItemSongBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView aivSongListItemAlbum, @NonNull Barrier endIconGuide,
      @NonNull Barrier iconBarrier, @NonNull ImageView ivExplicit,
      @NonNull ImageView ivSongDelete, @NonNull ImageView ivSongListItem1cr,
      @NonNull ImageView ivSongListItemBlocked, @NonNull ImageView ivSongListItemMove,
      @NonNull ImageView ivSongListItemVideo, @NonNull ImageView ivSongSelection,
      @NonNull ImageView ivTitleExplicit, @NonNull ConstraintLayout mainContainer,
      @NonNull TextViewCustom tvSongListItemAlbum, @NonNull TextViewCustom tvSongListItemArtist,
      @NonNull TextViewCustom tvSongListItemRank, @NonNull TextViewCustom tvSongListItemTitle) {
    this.rootView = rootView;
    this.aivSongListItemAlbum = aivSongListItemAlbum;
    this.endIconGuide = endIconGuide;
    this.iconBarrier = iconBarrier;
    this.ivExplicit = ivExplicit;
    this.ivSongDelete = ivSongDelete;
    this.ivSongListItem1cr = ivSongListItem1cr;
    this.ivSongListItemBlocked = ivSongListItemBlocked;
    this.ivSongListItemMove = ivSongListItemMove;
    this.ivSongListItemVideo = ivSongListItemVideo;
    this.ivSongSelection = ivSongSelection;
    this.ivTitleExplicit = ivTitleExplicit;
    this.mainContainer = mainContainer;
    this.tvSongListItemAlbum = tvSongListItemAlbum;
    this.tvSongListItemArtist = tvSongListItemArtist;
    this.tvSongListItemRank = tvSongListItemRank;
    this.tvSongListItemTitle = tvSongListItemTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, which is what bind cast the root
   * to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ListItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach set to false so that, when a parent is given, the inflater still
   * creates layout params from it. Attaching is done separately with addView, so parent may be
   * null only when attachToParent is false.
   */
  @NonNull
  public static ListItemSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root that was just added to parent stays attached.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches the layout, not only one inflated above. The first null
   * lookup ends the search, so only that id is reported even if later views are also absent.
   */
  @NonNull
  public static ListItemSongBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // findChildViewById searches the views beneath rootView and returns null, rather than
      // throwing, when none has the id.
      id = R.id.aiv_song_list_item_album;
      AsyncImageView aivSongListItemAlbum = ViewBindings.findChildViewById(rootView, id);
      if (aivSongListItemAlbum == null) {
        break missingId;
      }

      id = R.id.end_icon_guide;
      Barrier endIconGuide = ViewBindings.findChildViewById(rootView, id);
      if (endIconGuide == null) {
        break missingId;
      }

      id = R.id.icon_barrier;
      Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = R.id.iv_explicit;
      ImageView ivExplicit = ViewBindings.findChildViewById(rootView, id);
      if (ivExplicit == null) {
        break missingId;
      }

      id = R.id.iv_song_delete;
      ImageView ivSongDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivSongDelete == null) {
        break missingId;
      }

      id = R.id.iv_song_list_item_1cr;
      ImageView ivSongListItem1cr = ViewBindings.findChildViewById(rootView, id);
      if (ivSongListItem1cr == null) {
        break missingId;
      }

      id = R.id.iv_song_list_item_blocked;
      ImageView ivSongListItemBlocked = ViewBindings.findChildViewById(rootView, id);
      if (ivSongListItemBlocked == null) {
        break missingId;
      }

      id = R.id.iv_song_list_item_move;
      ImageView ivSongListItemMove = ViewBindings.findChildViewById(rootView, id);
      if (ivSongListItemMove == null) {
        break missingId;
      }

      id = R.id.iv_song_list_item_video;
      ImageView ivSongListItemVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivSongListItemVideo == null) {
        break missingId;
      }

      id = R.id.iv_song_selection;
      ImageView ivSongSelection = ViewBindings.findChildViewById(rootView, id);
      if (ivSongSelection == null) {
        break missingId;
      }

      id = R.id.iv_title_explicit;
      ImageView ivTitleExplicit = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleExplicit == null) {
        break missingId;
      }

      // The root itself is the container, so no lookup is made; a root of another type throws
      // ClassCastException here, before the text views are checked.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.tv_song_list_item_album;
      TextViewCustom tvSongListItemAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvSongListItemAlbum == null) {
        break missingId;
      }

      id = R.id.tv_song_list_item_artist;
      TextViewCustom tvSongListItemArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvSongListItemArtist == null) {
        break missingId;
      }

      id = R.id.tv_song_list_item_rank;
      TextViewCustom tvSongListItemRank = ViewBindings.findChildViewById(rootView, id);
      if (tvSongListItemRank == null) {
        break missingId;
      }

      id = R.id.tv_song_list_item_title;
      TextViewCustom tvSongListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSongListItemTitle == null) {
        break missingId;
      }

      return new ListItemSongBinding((ConstraintLayout) rootView, aivSongListItemAlbum,
          endIconGuide, iconBarrier, ivExplicit, ivSongDelete, ivSongListItem1cr,
          ivSongListItemBlocked, ivSongListItemMove, ivSongListItemVideo, ivSongSelection,
          ivTitleExplicit, mainContainer, tvSongListItemAlbum, tvSongListItemArtist,
          tvSongListItemRank, tvSongListItemTitle);
    }
    // Example: if tv_song_list_item_artist is absent, id still holds
    // R.id.tv_song_list_item_artist, and getResourceName turns it into the full name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the readable resource name rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
