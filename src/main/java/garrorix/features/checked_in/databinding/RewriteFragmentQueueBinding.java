/*
 * Holds typed references to the queue screen's views under a CustomLoadingView root. These are an
 * ad fragment container; a now-playing card with album art, an explicit marker, and song and
 * artist text; and a queue card with a scrolling body and a song list. inflate builds the tree
 * from the queue layout and passes it to bind. bind looks up fifteen child IDs in turn and fails
 * on the first one that is absent. The root is stored twice, as rootView and clvQueue, so both
 * fields refer to one view.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;
import garrorix.libraries.ui_components.components.customloadingview.CustomListView;
import garrorix.libraries.ui_components.components.customloadingview.CustomLoadingView;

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

public final class RewriteFragmentQueueBinding implements ViewBinding {
  @NonNull
  private final CustomLoadingView rootView;

  @NonNull
  public final FragmentContainerView adFragment;

  @NonNull
  public final AsyncImageView aivNowPlayingAlbum;

  @NonNull
  public final FrameLayout aivNowPlayingAlbumLayout;

  @NonNull
  public final CustomLoadingView clvQueue;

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

  @NonNull
  public final CustomListView lvQueuedSongs;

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
   * The constructor is private, so a binding can only come from bind, which rejects null views
   * first; all fields are final, so the references never change after construction.
   */
  private RewriteFragmentQueueBinding(@NonNull CustomLoadingView rootView,
      @NonNull FragmentContainerView adFragment, @NonNull AsyncImageView aivNowPlayingAlbum,
      @NonNull FrameLayout aivNowPlayingAlbumLayout, @NonNull CustomLoadingView clvQueue,
      @NonNull CardView cvNowPlaying, @NonNull CardView cvQueue,
      @NonNull ImageView ivNowPlayingExplicit, @NonNull LinearLayout llNowPlayingSongDetails,
      @NonNull LinearLayout llQueueCard, @NonNull LinearLayout llQueueContainer,
      @NonNull CustomListView lvQueuedSongs, @NonNull ScrollView svQueueBody,
      @NonNull TextViewCustom tvArtistName, @NonNull TextViewCustom tvSongName,
      @NonNull TextView tvTitleNowPlaying, @NonNull TextView tvTitleQueue) {
    this.rootView = rootView;
    this.adFragment = adFragment;
    this.aivNowPlayingAlbum = aivNowPlayingAlbum;
    this.aivNowPlayingAlbumLayout = aivNowPlayingAlbumLayout;
    this.clvQueue = clvQueue;
    this.cvNowPlaying = cvNowPlaying;
    this.cvQueue = cvQueue;
    this.ivNowPlayingExplicit = ivNowPlayingExplicit;
    this.llNowPlayingSongDetails = llNowPlayingSongDetails;
    this.llQueueCard = llQueueCard;
    this.llQueueContainer = llQueueContainer;
    this.lvQueuedSongs = lvQueuedSongs;
    this.svQueueBody = svQueueBody;
    this.tvArtistName = tvArtistName;
    this.tvSongName = tvSongName;
    this.tvTitleNowPlaying = tvTitleNowPlaying;
    this.tvTitleQueue = tvTitleQueue;
  }

  @Override
  @NonNull
  public CustomLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewriteFragmentQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root has no container layout parameters and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewriteFragmentQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the root is inflated against the parent
    // only for its layout parameters and is attached by addView afterwards. When attachToParent is
    // true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.rewrite_fragment_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewriteFragmentQueueBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // findViewById searches the root and its descendants. A null result leaves id set to the ID
      // just tried and jumps past the return to the throw.
      id = R.id.ad_fragment;
      FragmentContainerView adFragment = rootView.findViewById(id);
      if (adFragment == null) {
        break missingId;
      }

      id = R.id.aiv_now_playing_album;
      AsyncImageView aivNowPlayingAlbum = rootView.findViewById(id);
      if (aivNowPlayingAlbum == null) {
        break missingId;
      }

      id = R.id.aiv_now_playing_album_layout;
      FrameLayout aivNowPlayingAlbumLayout = rootView.findViewById(id);
      if (aivNowPlayingAlbumLayout == null) {
        break missingId;
      }

      // clvQueue is the root itself, cast without a lookup, so it is never reported missing. If
      // the first three lookups pass and the root is not a CustomLoadingView, this cast throws
      // ClassCastException rather than the missing-view error.
      CustomLoadingView clvQueue = (CustomLoadingView) rootView;

      id = R.id.cv_now_playing;
      CardView cvNowPlaying = rootView.findViewById(id);
      if (cvNowPlaying == null) {
        break missingId;
      }

      id = R.id.cv_queue;
      CardView cvQueue = rootView.findViewById(id);
      if (cvQueue == null) {
        break missingId;
      }

      id = R.id.iv_now_playing_explicit;
      ImageView ivNowPlayingExplicit = rootView.findViewById(id);
      if (ivNowPlayingExplicit == null) {
        break missingId;
      }

      id = R.id.ll_now_playing_song_details;
      LinearLayout llNowPlayingSongDetails = rootView.findViewById(id);
      if (llNowPlayingSongDetails == null) {
        break missingId;
      }

      id = R.id.ll_queue_card;
      LinearLayout llQueueCard = rootView.findViewById(id);
      if (llQueueCard == null) {
        break missingId;
      }

      id = R.id.ll_queue_container;
      LinearLayout llQueueContainer = rootView.findViewById(id);
      if (llQueueContainer == null) {
        break missingId;
      }

      // The song list is a CustomListView, so a plain ListView with this ID makes the assignment
      // fail with ClassCastException rather than breaking out.
      id = R.id.lv_queued_songs;
      CustomListView lvQueuedSongs = rootView.findViewById(id);
      if (lvQueuedSongs == null) {
        break missingId;
      }

      id = R.id.sv_queue_body;
      ScrollView svQueueBody = rootView.findViewById(id);
      if (svQueueBody == null) {
        break missingId;
      }

      id = R.id.tv_artist_name;
      TextViewCustom tvArtistName = rootView.findViewById(id);
      if (tvArtistName == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextViewCustom tvSongName = rootView.findViewById(id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_title_now_playing;
      TextView tvTitleNowPlaying = rootView.findViewById(id);
      if (tvTitleNowPlaying == null) {
        break missingId;
      }

      id = R.id.tv_title_queue;
      TextView tvTitleQueue = rootView.findViewById(id);
      if (tvTitleQueue == null) {
        break missingId;
      }

      // This line is reached only when all fifteen lookups returned non-null. The root is cast the
      // same way as for clvQueue, so getRoot and clvQueue return the same object.
      return new RewriteFragmentQueueBinding((CustomLoadingView) rootView, adFragment,
          aivNowPlayingAlbum, aivNowPlayingAlbumLayout, clvQueue, cvNowPlaying, cvQueue,
          ivNowPlayingExplicit, llNowPlayingSongDetails, llQueueCard, llQueueContainer, lvQueuedSongs,
          svQueueBody, tvArtistName, tvSongName, tvTitleNowPlaying, tvTitleQueue);
    }
    // For example, a layout lacking lv_queued_songs passes the first nine checks, stops at that
    // one, and produces a message ending in that entry name; the IDs after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
