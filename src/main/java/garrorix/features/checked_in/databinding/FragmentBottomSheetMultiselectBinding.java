/*
 * Binds the multiselect bottom-sheet layout: a ConstraintLayout root holding two Group helpers, a
 * divider and eight text views. inflate loads R.layout.fragment_bottom_sheet_multiselect and hands
 * the root to bind. bind looks up each view by id in a fixed order, then either builds the binding
 * with all twelve public fields set or throws naming the first id it could not find.
 * fragmentBottomSheetPlay is not looked up, because it is the root itself, so it and getRoot
 * return the same object.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentBottomSheetMultiselectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Group is a ConstraintLayout helper that controls the visibility of the views it references. It
   * is still found by id and must exist like any other child.
   */
  @NonNull
  public final Group clickPlay;

  @NonNull
  public final Group clickPriorityPlay;

  /**
   * Same object as rootView, taken by a cast in bind rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentBottomSheetPlay;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView tvCreds;

  @NonNull
  public final TextView tvExtraDetails;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvPlayText;

  @NonNull
  public final TextView tvPriorityCreds;

  @NonNull
  public final TextView tvPriorityText;

  @NonNull
  public final TextView tvSongCount;

  @NonNull
  public final TextView tvTitle;

  private FragmentBottomSheetMultiselectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group clickPlay, @NonNull Group clickPriorityPlay,
      @NonNull ConstraintLayout fragmentBottomSheetPlay, @NonNull View headerDivider,
      @NonNull TextView tvCreds, @NonNull TextView tvExtraDetails, @NonNull TextView tvLocation,
      @NonNull TextView tvPlayText, @NonNull TextView tvPriorityCreds,
      @NonNull TextView tvPriorityText, @NonNull TextView tvSongCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clickPlay = clickPlay;
    this.clickPriorityPlay = clickPriorityPlay;
    this.fragmentBottomSheetPlay = fragmentBottomSheetPlay;
    this.headerDivider = headerDivider;
    this.tvCreds = tvCreds;
    this.tvExtraDetails = tvExtraDetails;
    this.tvLocation = tvLocation;
    this.tvPlayText = tvPlayText;
    this.tvPriorityCreds = tvPriorityCreds;
    this.tvPriorityText = tvPriorityText;
    this.tvSongCount = tvSongCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetMultiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through the explicit addView,
    // so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_multiselect, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetMultiselectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.click_play;
      Group clickPlay = ViewBindings.findChildViewById(rootView, id);
      if (clickPlay == null) {
        break missingId;
      }

      id = R.id.click_priority_play;
      Group clickPriorityPlay = ViewBindings.findChildViewById(rootView, id);
      if (clickPriorityPlay == null) {
        break missingId;
      }

      // Aliases the root instead of searching for it, since findChildViewById does not match the
      // root view itself. This step assigns no id, so a later failed lookup still reports its own
      // id.
      ConstraintLayout fragmentBottomSheetPlay = (ConstraintLayout) rootView;

      id = R.id.header_divider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.tv_creds;
      TextView tvCreds = ViewBindings.findChildViewById(rootView, id);
      if (tvCreds == null) {
        break missingId;
      }

      id = R.id.tv_extra_details;
      TextView tvExtraDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraDetails == null) {
        break missingId;
      }

      id = R.id.tv_location;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tv_play_text;
      TextView tvPlayText = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayText == null) {
        break missingId;
      }

      id = R.id.tv_priority_creds;
      TextView tvPriorityCreds = ViewBindings.findChildViewById(rootView, id);
      if (tvPriorityCreds == null) {
        break missingId;
      }

      id = R.id.tv_priority_text;
      TextView tvPriorityText = ViewBindings.findChildViewById(rootView, id);
      if (tvPriorityText == null) {
        break missingId;
      }

      id = R.id.tv_song_count;
      TextView tvSongCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSongCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new FragmentBottomSheetMultiselectBinding((ConstraintLayout) rootView, clickPlay,
          clickPriorityPlay, fragmentBottomSheetPlay, headerDivider, tvCreds, tvExtraDetails,
          tvLocation, tvPlayText, tvPriorityCreds, tvPriorityText, tvSongCount, tvTitle);
    }
    // Reached only through a break. Lookups stop at the first failure in the order click_play,
    // click_priority_play, header_divider, tv_creds, tv_extra_details, tv_location, tv_play_text,
    // tv_priority_creds, tv_priority_text, tv_song_count, tv_title. For example, if tv_creds and
    // tv_title were both absent, the message names tv_creds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
