/*
 * Holds typed references to the views of the fragment_queue layout, whose root is a ScrollView.
 * Callers get an instance from inflate, which inflates the layout and passes the root to bind, or
 * from bind on a view tree that is already inflated. bind looks up each required child id in a
 * fixed order. It either builds the binding with every reference set, or throws a
 * NullPointerException that names the first id it could not find. Every field is final and set
 * once in the private constructor.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;
import garrorix.libraries.ui_components.components.customloadingview.CustomListView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentQueueBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FragmentContainerView adFragment;

  @NonNull
  public final AsyncImageView aivNowPlayingAlbum;

  @NonNull
  public final FrameLayout aivNowPlayingAlbumLayout;

  @NonNull
  public final CustomListView clvMain;

  @NonNull
  public final CardView cvNowPlaying;

  @NonNull
  public final CardView cvQueue;

  @NonNull
  public final ImageView ivNowPlayingExplicit;

  @NonNull
  public final LinearLayout llNowPlayingSongDetails;

  @NonNull
  public final LinearLayout llQueueCard;

  @NonNull
  public final LinearLayout llQueueContainer;

  /**
   * Not looked up by id: bind casts the root to ScrollView and stores it here, so this is the same
   * object that getRoot() returns.
   */
  @NonNull
  public final ScrollView svQueueBody;

  @NonNull
  public final TextViewCustom tvArtistName;

  @NonNull
  public final TextViewCustom tvSongName;

  @NonNull
  public final TextView tvTitleNowPlaying;

  @NonNull
  public final TextView tvTitleQueue;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field of a
   * finished binding is null.
   */
  private FragmentQueueBinding(@NonNull ScrollView rootView,
      @NonNull FragmentContainerView adFragment, @NonNull AsyncImageView aivNowPlayingAlbum,
      @NonNull FrameLayout aivNowPlayingAlbumLayout, @NonNull CustomListView clvMain,
      @NonNull CardView cvNowPlaying, @NonNull CardView cvQueue,
      @NonNull ImageView ivNowPlayingExplicit, @NonNull LinearLayout llNowPlayingSongDetails,
      @NonNull LinearLayout llQueueCard, @NonNull LinearLayout llQueueContainer,
      @NonNull ScrollView svQueueBody, @NonNull TextViewCustom tvArtistName,
      @NonNull TextViewCustom tvSongName, @NonNull TextView tvTitleNowPlaying,
      @NonNull TextView tvTitleQueue) {
    this.rootView = rootView;
    this.adFragment = adFragment;
    this.aivNowPlayingAlbum = aivNowPlayingAlbum;
    this.aivNowPlayingAlbumLayout = aivNowPlayingAlbumLayout;
    this.clvMain = clvMain;
    this.cvNowPlaying = cvNowPlaying;
    this.cvQueue = cvQueue;
    this.ivNowPlayingExplicit = ivNowPlayingExplicit;
    this.llNowPlayingSongDetails = llNowPlayingSongDetails;
    this.llQueueCard = llQueueCard;
    this.llQueueContainer = llQueueContainer;
    this.svQueueBody = svQueueBody;
    this.tvArtistName = tvArtistName;
    this.tvSongName = tvSongName;
    this.tvTitleNowPlaying = tvTitleNowPlaying;
    this.tvTitleQueue = tvTitleQueue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout parameters from a container and is not attached;
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attachToRoot is always false, and attaching is done by the separate step below.
    View root = inflater.inflate(R.layout.fragment_queue, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, since it is cast for svQueueBody and again for the constructor;
   * a root of another type throws ClassCastException at the svQueueBody step, but only after the
   * first ten lookups have succeeded.
   */
  @NonNull
  public static FragmentQueueBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in the order written, so when several views are absent, the first one checked is
    // reported; for example, with both ad_fragment and clv_main missing, id is left at
    // R.id.ad_fragment.
    missingId: {
      id = R.id.ad_fragment;
      FragmentContainerView adFragment = ViewBindings.findChildViewById(rootView, id);
      if (adFragment == null) {
        break missingId;
      }

      id = R.id.aiv_now_playing_album;
      AsyncImageView aivNowPlayingAlbum = ViewBindings.findChildViewById(rootView, id);
      if (aivNowPlayingAlbum == null) {
        break missingId;
      }

      id = R.id.aiv_now_playing_album_layout;
      FrameLayout aivNowPlayingAlbumLayout = ViewBindings.findChildViewById(rootView, id);
      if (aivNowPlayingAlbumLayout == null) {
        break missingId;
      }

      id = R.id.clv_main;
      CustomListView clvMain = ViewBindings.findChildViewById(rootView, id);
      if (clvMain == null) {
        break missingId;
      }

      id = R.id.cv_now_playing;
      CardView cvNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (cvNowPlaying == null) {
        break missingId;
      }

      id = R.id.cv_queue;
      CardView cvQueue = ViewBindings.findChildViewById(rootView, id);
      if (cvQueue == null) {
        break missingId;
      }

      id = R.id.iv_now_playing_explicit;
      ImageView ivNowPlayingExplicit = ViewBindings.findChildViewById(rootView, id);
      if (ivNowPlayingExplicit == null) {
        break missingId;
      }

      id = R.id.ll_now_playing_song_details;
      LinearLayout llNowPlayingSongDetails = ViewBindings.findChildViewById(rootView, id);
      if (llNowPlayingSongDetails == null) {
        break missingId;
      }

      id = R.id.ll_queue_card;
      LinearLayout llQueueCard = ViewBindings.findChildViewById(rootView, id);
      if (llQueueCard == null) {
        break missingId;
      }

      id = R.id.ll_queue_container;
      LinearLayout llQueueContainer = ViewBindings.findChildViewById(rootView, id);
      if (llQueueContainer == null) {
        break missingId;
      }

      // This step takes the root itself, so it neither sets id nor checks for null and cannot
      // break out of the block.
      ScrollView svQueueBody = (ScrollView) rootView;

      id = R.id.tv_artist_name;
      TextViewCustom tvArtistName = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistName == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextViewCustom tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_title_now_playing;
      TextView tvTitleNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNowPlaying == null) {
        break missingId;
      }

      id = R.id.tv_title_queue;
      TextView tvTitleQueue = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleQueue == null) {
        break missingId;
      }

      // Reached only when all fourteen child lookups have found a view.
      return new FragmentQueueBinding((ScrollView) rootView, adFragment, aivNowPlayingAlbum,
          aivNowPlayingAlbumLayout, clvMain, cvNowPlaying, cvQueue, ivNowPlayingExplicit,
          llNowPlayingSongDetails, llQueueCard, llQueueContainer, svQueueBody, tvArtistName,
          tvSongName, tvTitleNowPlaying, tvTitleQueue);
    }
    // getResourceName gives the full name in package:type/entry form, for example ending in
    // id/tv_title_queue when that was the last lookup and it failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view therefore fails here at bind time, and no partial
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
