/*
 * Binds the views of the fragment_bottom_sheet_play layout to typed, final fields so callers can
 * reach each one without repeated lookups. Either inflate overload builds the layout and hands its
 * root to bind. bind looks up every required id in a fixed order and only then calls the private
 * constructor. bind can also be called on a root that was inflated elsewhere. A missing id ends
 * bind with a NullPointerException naming that id's resource, so a partly filled binding is never
 * returned. Once built, an instance keeps the same view objects and never looks them up again.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBottomSheetPlayBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as fragmentBottomSheetPlay, because bind passes the
   * one root view for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Like every public field here, it is set once in the constructor and is non-null, because bind
   * checks each lookup before building the instance.
   */
  @NonNull
  public final AsyncImageView aivCover;

  /**
   * A ConstraintLayout Barrier draws nothing itself; it only supplies a position derived from the
   * views it references.
   */
  @NonNull
  public final Barrier barrierPlayOptions;

  @NonNull
  public final View dividerPlayOptions;

  /**
   * Not found by id: bind casts the root view itself into this field, so it refers to the scroll
   * container that getRoot returns.
   */
  @NonNull
  public final NestedScrollView fragmentBottomSheetPlay;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final ImageView ivExplicit;

  @NonNull
  public final ImageView ivTitleExplicit;

  /**
   * This is a ConstraintLayout Group, so a visibility set on it is applied to the views it
   * references rather than to a child of its own; the same holds for the other three Group fields.
   */
  @NonNull
  public final Group songContainer;

  @NonNull
  public final Group songPriorityContainer;

  @NonNull
  public final TextView tvAddPlaylist;

  @NonNull
  public final TextViewCustom tvAlbum;

  @NonNull
  public final TextViewCustom tvArtist;

  @NonNull
  public final TextView tvExtraDetails;

  @NonNull
  public final TextView tvFavorites;

  @NonNull
  public final TextView tvPlaySongCr;

  @NonNull
  public final TextView tvPlaySongPriorityCr;

  @NonNull
  public final TextView tvPlaySongPriorityText;

  @NonNull
  public final TextView tvPlaySongText;

  @NonNull
  public final TextView tvPlayUnavailable;

  @NonNull
  public final TextView tvPlayVideoCr;

  @NonNull
  public final TextView tvPlayVideoPriorityCr;

  @NonNull
  public final TextView tvPlayVideoPriorityText;

  @NonNull
  public final TextView tvPlayVideoText;

  @NonNull
  public final TextViewCustom tvSong;

  @NonNull
  public final TextView tvViewArtist;

  @NonNull
  public final Group videoContainer;

  @NonNull
  public final Group videoPriorityContainer;

  /**
   * Private, so instances come only from bind, which passes only non-null views found under the
   * root.
   */
  private FragmentBottomSheetPlayBinding(@NonNull NestedScrollView rootView,
      @NonNull AsyncImageView aivCover, @NonNull Barrier barrierPlayOptions,
      @NonNull View dividerPlayOptions, @NonNull NestedScrollView fragmentBottomSheetPlay,
      @NonNull View headerDivider, @NonNull ImageView ivExplicit,
      @NonNull ImageView ivTitleExplicit, @NonNull Group songContainer,
      @NonNull Group songPriorityContainer, @NonNull TextView tvAddPlaylist,
      @NonNull TextViewCustom tvAlbum, @NonNull TextViewCustom tvArtist,
      @NonNull TextView tvExtraDetails, @NonNull TextView tvFavorites,
      @NonNull TextView tvPlaySongCr, @NonNull TextView tvPlaySongPriorityCr,
      @NonNull TextView tvPlaySongPriorityText, @NonNull TextView tvPlaySongText,
      @NonNull TextView tvPlayUnavailable, @NonNull TextView tvPlayVideoCr,
      @NonNull TextView tvPlayVideoPriorityCr, @NonNull TextView tvPlayVideoPriorityText,
      @NonNull TextView tvPlayVideoText, @NonNull TextViewCustom tvSong,
      @NonNull TextView tvViewArtist, @NonNull Group videoContainer,
      @NonNull Group videoPriorityContainer) {
    this.rootView = rootView;
    this.aivCover = aivCover;
    this.barrierPlayOptions = barrierPlayOptions;
    this.dividerPlayOptions = dividerPlayOptions;
    this.fragmentBottomSheetPlay = fragmentBottomSheetPlay;
    this.headerDivider = headerDivider;
    this.ivExplicit = ivExplicit;
    this.ivTitleExplicit = ivTitleExplicit;
    this.songContainer = songContainer;
    this.songPriorityContainer = songPriorityContainer;
    this.tvAddPlaylist = tvAddPlaylist;
    this.tvAlbum = tvAlbum;
    this.tvArtist = tvArtist;
    this.tvExtraDetails = tvExtraDetails;
    this.tvFavorites = tvFavorites;
    this.tvPlaySongCr = tvPlaySongCr;
    this.tvPlaySongPriorityCr = tvPlaySongPriorityCr;
    this.tvPlaySongPriorityText = tvPlaySongPriorityText;
    this.tvPlaySongText = tvPlaySongText;
    this.tvPlayUnavailable = tvPlayUnavailable;
    this.tvPlayVideoCr = tvPlayVideoCr;
    this.tvPlayVideoPriorityCr = tvPlayVideoPriorityCr;
    this.tvPlayVideoPriorityText = tvPlayVideoPriorityText;
    this.tvPlayVideoText = tvPlayVideoText;
    this.tvSong = tvSong;
    this.tvViewArtist = tvViewArtist;
    this.videoContainer = videoContainer;
    this.videoPriorityContainer = videoPriorityContainer;
  }

  /**
   * Returns the top view of the layout, which is also the view that inflate adds to the parent
   * when attachToParent is true.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentBottomSheetPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent, the addView
   * call throws a NullPointerException.
   */
  @NonNull
  public static FragmentBottomSheetPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the root from parent
    // without attaching it, so attaching happens only in the step below.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_play, parent, false);
    // Attaching happens before bind, so the root is already in parent even if bind then throws for
    // a missing id.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all listed ids and whose own type is NestedScrollView;
   * any other view ends in an exception.
   */
  @NonNull
  public static FragmentBottomSheetPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so a null result leaves id naming the view that failed.
    // Example: if both tv_album and tv_song are absent, the walk stops at tv_album, which is
    // checked earlier, and tv_song is never looked up.
    missingId: {
      id = R.id.aiv_cover;
      // findChildViewById is generic, so a view found under this id but of another class fails
      // with ClassCastException at this assignment instead of returning null.
      AsyncImageView aivCover = ViewBindings.findChildViewById(rootView, id);
      if (aivCover == null) {
        break missingId;
      }

      id = R.id.barrier_play_options;
      Barrier barrierPlayOptions = ViewBindings.findChildViewById(rootView, id);
      if (barrierPlayOptions == null) {
        break missingId;
      }

      id = R.id.divider_play_options;
      View dividerPlayOptions = ViewBindings.findChildViewById(rootView, id);
      if (dividerPlayOptions == null) {
        break missingId;
      }

      // This cast comes after three lookups, so a root of another type surfaces as
      // ClassCastException only once aiv_cover, barrier_play_options and divider_play_options have
      // all been found.
      NestedScrollView fragmentBottomSheetPlay = (NestedScrollView) rootView;

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.iv_explicit;
      ImageView ivExplicit = ViewBindings.findChildViewById(rootView, id);
      if (ivExplicit == null) {
        break missingId;
      }

      id = R.id.iv_title_explicit;
      ImageView ivTitleExplicit = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleExplicit == null) {
        break missingId;
      }

      id = R.id.song_container;
      Group songContainer = ViewBindings.findChildViewById(rootView, id);
      if (songContainer == null) {
        break missingId;
      }

      id = R.id.song_priority_container;
      Group songPriorityContainer = ViewBindings.findChildViewById(rootView, id);
      if (songPriorityContainer == null) {
        break missingId;
      }

      id = R.id.tv_add_playlist;
      TextView tvAddPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPlaylist == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextViewCustom tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_artist;
      TextViewCustom tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_extra_details;
      TextView tvExtraDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraDetails == null) {
        break missingId;
      }

      id = R.id.tv_favorites;
      TextView tvFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorites == null) {
        break missingId;
      }

      id = R.id.tv_play_song_cr;
      TextView tvPlaySongCr = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySongCr == null) {
        break missingId;
      }

      id = R.id.tv_play_song_priority_cr;
      TextView tvPlaySongPriorityCr = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySongPriorityCr == null) {
        break missingId;
      }

      id = R.id.tv_play_song_priority_text;
      TextView tvPlaySongPriorityText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySongPriorityText == null) {
        break missingId;
      }

      id = R.id.tv_play_song_text;
      TextView tvPlaySongText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySongText == null) {
        break missingId;
      }

      id = R.id.tv_play_unavailable;
      TextView tvPlayUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayUnavailable == null) {
        break missingId;
      }

      id = R.id.tv_play_video_cr;
      TextView tvPlayVideoCr = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayVideoCr == null) {
        break missingId;
      }

      id = R.id.tv_play_video_priority_cr;
      TextView tvPlayVideoPriorityCr = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayVideoPriorityCr == null) {
        break missingId;
      }

      id = R.id.tv_play_video_priority_text;
      TextView tvPlayVideoPriorityText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayVideoPriorityText == null) {
        break missingId;
      }

      id = R.id.tv_play_video_text;
      TextView tvPlayVideoText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayVideoText == null) {
        break missingId;
      }

      id = R.id.tv_song;
      TextViewCustom tvSong = ViewBindings.findChildViewById(rootView, id);
      if (tvSong == null) {
        break missingId;
      }

      id = R.id.tv_view_artist;
      TextView tvViewArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvViewArtist == null) {
        break missingId;
      }

      id = R.id.video_container;
      Group videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.video_priority_container;
      Group videoPriorityContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPriorityContainer == null) {
        break missingId;
      }

      // Reached only after all 26 lookups succeed. The arguments must follow the constructor's
      // parameter order; most share the TextView type, so swapping two would still compile but
      // would bind views to the wrong fields.
      return new FragmentBottomSheetPlayBinding((NestedScrollView) rootView, aivCover,
          barrierPlayOptions, dividerPlayOptions, fragmentBottomSheetPlay, headerDivider,
          ivExplicit, ivTitleExplicit, songContainer, songPriorityContainer, tvAddPlaylist,
          tvAlbum, tvArtist, tvExtraDetails, tvFavorites, tvPlaySongCr, tvPlaySongPriorityCr,
          tvPlaySongPriorityText, tvPlaySongText, tvPlayUnavailable, tvPlayVideoCr,
          tvPlayVideoPriorityCr, tvPlayVideoPriorityText, tvPlayVideoText, tvSong, tvViewArtist,
          videoContainer, videoPriorityContainer);
    }
    // getResourceName turns the numeric id into its full resource name for the message; it throws
    // Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here, so it reaches the caller of inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
