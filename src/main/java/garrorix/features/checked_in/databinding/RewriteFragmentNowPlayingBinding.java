/*
 * Wraps the now-playing layout, whose root is a LinearLayout, and keeps typed references to its
 * song-details row, menu button, message text and song-info text so callers need not look them up
 * again. The inflate overloads build the view tree and pass it to bind. bind resolves each child
 * by ID and throws if one is absent, so a binding it returns has every field non-null. The
 * container field and the root are the same object, so a change made through either one reaches a
 * single view.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RewriteFragmentNowPlayingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNowPlayingContainer;

  @NonNull
  public final LinearLayout llNowPlayingSongDetails;

  @NonNull
  public final ImageView nowPlayingMenuButton;

  @NonNull
  public final TextView nowPlayingMessage;

  @NonNull
  public final TextView nowPlayingSongInfo;

  /**
   * The constructor is private, so bind is the only way to build a binding, and bind checks every
   * argument first; the fields are final, so a binding keeps its views for its whole life.
   */
  private RewriteFragmentNowPlayingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNowPlayingContainer, @NonNull LinearLayout llNowPlayingSongDetails,
      @NonNull ImageView nowPlayingMenuButton, @NonNull TextView nowPlayingMessage,
      @NonNull TextView nowPlayingSongInfo) {
    this.rootView = rootView;
    this.llNowPlayingContainer = llNowPlayingContainer;
    this.llNowPlayingSongDetails = llNowPlayingSongDetails;
    this.nowPlayingMenuButton = nowPlayingMenuButton;
    this.nowPlayingMessage = nowPlayingMessage;
    this.nowPlayingSongInfo = nowPlayingSongInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewriteFragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout parameters from a container and is not
    // attached; the caller must add it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewriteFragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout parameters from it. Attachment is left
    // false here and done by addView below, so when attachToParent is true the parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.rewrite_fragment_now_playing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewriteFragmentNowPlayingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      // The container is the root itself, cast rather than looked up, so it can never be reported
      // missing; if the root is not a LinearLayout this cast throws ClassCastException before any
      // ID is checked.
      LinearLayout llNowPlayingContainer = (LinearLayout) rootView;

      id = R.id.ll_now_playing_song_details;
      LinearLayout llNowPlayingSongDetails = rootView.findViewById(id);
      if (llNowPlayingSongDetails == null) {
        break missingId;
      }

      id = R.id.now_playing_menu_button;
      ImageView nowPlayingMenuButton = rootView.findViewById(id);
      if (nowPlayingMenuButton == null) {
        break missingId;
      }

      id = R.id.now_playing_message;
      TextView nowPlayingMessage = rootView.findViewById(id);
      if (nowPlayingMessage == null) {
        break missingId;
      }

      id = R.id.now_playing_song_info;
      TextView nowPlayingSongInfo = rootView.findViewById(id);
      if (nowPlayingSongInfo == null) {
        break missingId;
      }

      return new RewriteFragmentNowPlayingBinding((LinearLayout) rootView,
          llNowPlayingContainer, llNowPlayingSongDetails, nowPlayingMenuButton, nowPlayingMessage,
          nowPlayingSongInfo);
    }
    // id still holds the ID that failed; for example, if now_playing_message is absent, id is that
    // ID, and the later song-info lookup is never tried. getResourceName turns the ID into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
