/*
 * Binds the basic song row, whose root is a RelativeLayout showing a video marker and price, rank
 * and title text. The inflate overloads create the row from R.layout.list_item_song_basic and hand
 * it to bind, which looks up four children by id and reuses the root as rlBaseItem.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ListItemSongBasicBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView ivSongListItemBasicVideo;

  /**
   * Holds the same object as rootView. No view is looked up by the rl_base_item id, so the root's
   * own id is never checked.
   */
  public final RelativeLayout rlBaseItem;

  public final TextViewCustom tvSongListItemBasicPrice;

  public final TextViewCustom tvSongListItemBasicRank;

  public final TextViewCustom tvSongListItemBasicTitle;

  private ListItemSongBasicBinding(RelativeLayout rootView, ImageView ivSongListItemBasicVideo,
      RelativeLayout rlBaseItem, TextViewCustom tvSongListItemBasicPrice,
      TextViewCustom tvSongListItemBasicRank, TextViewCustom tvSongListItemBasicTitle) {
    this.rootView = rootView;
    this.ivSongListItemBasicVideo = ivSongListItemBasicVideo;
    this.rlBaseItem = rlBaseItem;
    this.tvSongListItemBasicPrice = tvSongListItemBasicPrice;
    this.tvSongListItemBasicRank = tvSongListItemBasicRank;
    this.tvSongListItemBasicTitle = tvSongListItemBasicTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ListItemSongBasicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemSongBasicBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_song_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemSongBasicBinding bind(View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_song_list_item_basic_video;
      ImageView ivSongListItemBasicVideo = rootView.findViewById(id);
      if (ivSongListItemBasicVideo == null) {
        break missingId;
      }

      // Because this cast follows the first lookup, a root of another type that lacks the video
      // marker is reported as a missing view. With the marker present, it throws
      // ClassCastException here.
      RelativeLayout rlBaseItem = (RelativeLayout) rootView;

      // Price, rank and title are all required, so a layout without any one of these ids cannot be
      // bound.
      id = R.id.tv_song_list_item_basic_price;
      TextViewCustom tvSongListItemBasicPrice = rootView.findViewById(id);
      if (tvSongListItemBasicPrice == null) {
        break missingId;
      }

      id = R.id.tv_song_list_item_basic_rank;
      TextViewCustom tvSongListItemBasicRank = rootView.findViewById(id);
      if (tvSongListItemBasicRank == null) {
        break missingId;
      }

      id = R.id.tv_song_list_item_basic_title;
      TextViewCustom tvSongListItemBasicTitle = rootView.findViewById(id);
      if (tvSongListItemBasicTitle == null) {
        break missingId;
      }

      // The same root goes in as both rootView and rlBaseItem, so getRoot() and rlBaseItem return
      // one view.
      return new ListItemSongBasicBinding((RelativeLayout) rootView, ivSongListItemBasicVideo,
          rlBaseItem, tvSongListItemBasicPrice, tvSongListItemBasicRank, tvSongListItemBasicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
