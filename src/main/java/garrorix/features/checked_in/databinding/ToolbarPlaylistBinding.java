/*
 * Binds a playlist toolbar: a LinearLayout root holding a back-button row with its ImageButton, an
 * options ImageButton, and text views for name, credits and playlist location. inflate builds the
 * tree and passes it to bind, which resolves six children by ID and throws on the first one
 * missing. llContainer is the root cast rather than looked up, so llContainer and getRoot are the
 * same view.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ToolbarPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonPlayistOptions;

  @NonNull
  public final LinearLayout llBackButton;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvCredits;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPlaylistLocation;

  /**
   * The constructor is private and fed only by bind after all six lookups succeed; the fields are
   * final, so each binding keeps the views it was made with.
   */
  private ToolbarPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull ImageButton buttonPlayistOptions,
      @NonNull LinearLayout llBackButton, @NonNull LinearLayout llContainer,
      @NonNull TextView tvCredits, @NonNull TextView tvName,
      @NonNull TextView tvPlaylistLocation) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonPlayistOptions = buttonPlayistOptions;
    this.llBackButton = llBackButton;
    this.llContainer = llContainer;
    this.tvCredits = tvCredits;
    this.tvName = tvName;
    this.tvPlaylistLocation = tvPlaylistLocation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; addView attaches the root afterwards and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarPlaylistBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.button_back;
      // buttonBack and llBackButton are separate lookups, so a layout must carry both IDs even if
      // one sits inside the other.
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_playist_options;
      ImageButton buttonPlayistOptions = rootView.findViewById(id);
      if (buttonPlayistOptions == null) {
        break missingId;
      }

      id = R.id.ll_back_button;
      LinearLayout llBackButton = rootView.findViewById(id);
      if (llBackButton == null) {
        break missingId;
      }

      // llContainer is the root itself, so it can never be reported missing; if the root is not a
      // LinearLayout, this cast throws ClassCastException once the three earlier lookups pass.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_credits;
      TextView tvCredits = rootView.findViewById(id);
      if (tvCredits == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_playlist_location;
      TextView tvPlaylistLocation = rootView.findViewById(id);
      if (tvPlaylistLocation == null) {
        break missingId;
      }

      return new ToolbarPlaylistBinding((LinearLayout) rootView, buttonBack,
          buttonPlayistOptions, llBackButton, llContainer, tvCredits, tvName,
          tvPlaylistLocation);
    }
    // For example, a layout without tv_playlist_location passes the five earlier checks and the
    // message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
