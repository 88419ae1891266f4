/*
 * Gives typed access to the views of the list_item_song_track layout: rank, title, an explicit
 * icon, a video icon and a barrier. The inflate overloads build the layout and hand its root to
 * bind, which finds each child by id in field order and stops at the first one missing. The root
 * must be a ConstraintLayout, and the private constructor only stores the references, so bind is
 * the only source of instances.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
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

public final class ListItemSongTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier that other views are constrained to; it has no drawing of its own.
   */
  @NonNull
  public final Barrier endIconGuide;

  @NonNull
  public final ImageView ivTitleExplicit;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final TextViewCustom tvRank;

  @NonNull
  public final TextViewCustom tvTitle;

  private ListItemSongTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier endIconGuide, @NonNull ImageView ivTitleExplicit,
      @NonNull ImageView ivVideo, @NonNull TextViewCustom tvRank,
      @NonNull TextViewCustom tvTitle) {
    this.rootView = rootView;
    this.endIconGuide = endIconGuide;
    this.ivTitleExplicit = ivTitleExplicit;
    this.ivVideo = ivVideo;
    this.tvRank = tvRank;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSongTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that a given parent can still supply layout params. addView then
   * attaches the root, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ListItemSongTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_song_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root whose subtree holds these ids, such as a recycled row. Only the first absent
   * id is reported, so fixing one may reveal the next.
   */
  @NonNull
  public static ListItemSongTrackBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // findChildViewById looks beneath rootView and yields null instead of throwing when nothing
      // matches.
      id = R.id.end_icon_guide;
      Barrier endIconGuide = ViewBindings.findChildViewById(rootView, id);
      if (endIconGuide == null) {
        break missingId;
      }

      id = R.id.iv_title_explicit;
      ImageView ivTitleExplicit = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleExplicit == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextViewCustom tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewCustom tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast is unchecked; a root of another type throws ClassCastException after all lookups
      // have succeeded.
      return new ListItemSongTrackBinding((ConstraintLayout) rootView, endIconGuide,
          ivTitleExplicit, ivVideo, tvRank, tvTitle);
    }
    // Example: with iv_video absent, the search stops at the third lookup and id holds
    // R.id.iv_video, whose package:id/entry name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
