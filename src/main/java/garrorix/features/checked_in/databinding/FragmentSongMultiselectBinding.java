/*
 * Holds typed references to the fragment_song_multiselect layout, a ConstraintLayout root. The
 * root contains a FrameLayout for the song list, a divider, a ConstraintLayout Group, an ImageView
 * and a TextView for the maximum-selection notice, and a play-selected TextView. inflate builds
 * the view tree and passes it to bind. bind resolves the six children in order and throws a
 * NullPointerException that names the first missing id.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSongMultiselectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout fragSongList;

  /**
   * A ConstraintLayout Group: changing its visibility applies to the views it references in the
   * layout, so those views can be shown or hidden through this one field.
   */
  @NonNull
  public final Group groupSelectMax;

  @NonNull
  public final ImageView ivMultiselectMax;

  @NonNull
  public final TextView tvMultiselectMax;

  @NonNull
  public final TextView tvPlaySelected;

  /**
   * Invoked only by bind, after each of the six lookups has returned a view, so every field here
   * is non-null.
   */
  private FragmentSongMultiselectBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout fragSongList, @NonNull Group groupSelectMax,
      @NonNull ImageView ivMultiselectMax, @NonNull TextView tvMultiselectMax,
      @NonNull TextView tvPlaySelected) {
    this.rootView = rootView;
    this.divider = divider;
    this.fragSongList = fragSongList;
    this.groupSelectMax = groupSelectMax;
    this.ivMultiselectMax = ivMultiselectMax;
    this.tvMultiselectMax = tvMultiselectMax;
    this.tvPlaySelected = tvPlaySelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSongMultiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSongMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater; addView below attaches it only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_song_multiselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to ConstraintLayout only when the binding is built, so a wrong root type
   * throws ClassCastException after all children have been found.
   */
  @NonNull
  public static FragmentSongMultiselectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order is divider, frag_song_list, group_select_max, iv_multiselect_max,
    // tv_multiselect_max, tv_play_selected; with divider and tv_play_selected both absent, divider
    // is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frag_song_list;
      FrameLayout fragSongList = ViewBindings.findChildViewById(rootView, id);
      if (fragSongList == null) {
        break missingId;
      }

      id = R.id.group_select_max;
      Group groupSelectMax = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectMax == null) {
        break missingId;
      }

      id = R.id.iv_multiselect_max;
      ImageView ivMultiselectMax = ViewBindings.findChildViewById(rootView, id);
      if (ivMultiselectMax == null) {
        break missingId;
      }

      id = R.id.tv_multiselect_max;
      TextView tvMultiselectMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMultiselectMax == null) {
        break missingId;
      }

      id = R.id.tv_play_selected;
      TextView tvPlaySelected = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySelected == null) {
        break missingId;
      }

      return new FragmentSongMultiselectBinding((ConstraintLayout) rootView, divider, fragSongList,
          groupSelectMax, ivMultiselectMax, tvMultiselectMax, tvPlaySelected);
    }
    // The failing id is turned into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
