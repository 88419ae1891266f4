/*
 * Gives typed access to the sort icon and sort label of the list_item_song_list_options layout.
 * Both inflate overloads build that layout and pass the root to bind, which finds the two children
 * by id, checks the sort icon first, and throws on the first one missing. The root must be a
 * ConstraintLayout.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemSongListOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final TextView tvSortName;

  private ListItemSongListOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSort, @NonNull TextView tvSortName) {
    this.rootView = rootView;
    this.ivSort = ivSort;
    this.tvSortName = tvSortName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSongListOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; it is attached with addView, which
   * requires a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static ListItemSongListOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_song_list_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSongListOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.tv_sort_name;
      TextView tvSortName = ViewBindings.findChildViewById(rootView, id);
      if (tvSortName == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the bound root is not a
      // ConstraintLayout.
      return new ListItemSongListOptionsBinding((ConstraintLayout) rootView, ivSort, tvSortName);
    }
    // id still holds the lookup that failed, for example R.id.tv_sort_name when only the label is
    // absent, and it is turned into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
