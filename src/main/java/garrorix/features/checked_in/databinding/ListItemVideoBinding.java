/*
 * Gives typed access to the views of the list_item_video layout: an asynchronously loaded image, a
 * title, a subtitle and an explicit icon. The inflate overloads build the layout and pass its root
 * to bind, which finds each child by id in field order and fails with the name of the first
 * missing one. The private constructor only stores references, so every binding comes from bind
 * with all four views present.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView aivVideo;

  @NonNull
  public final ImageView ivTitleExplicit;

  @NonNull
  public final TextViewCustom tvSubTitle;

  @NonNull
  public final TextViewCustom tvTitle;

  private ListItemVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView aivVideo, @NonNull ImageView ivTitleExplicit,
      @NonNull TextViewCustom tvSubTitle, @NonNull TextViewCustom tvTitle) {
    this.rootView = rootView;
    this.aivVideo = aivVideo;
    this.ivTitleExplicit = ivTitleExplicit;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that a given parent still supplies layout params; addView does
   * the attaching, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose subtree holds the four ids. Lookups run image, explicit icon, subtitle,
   * title, and stop at the first null.
   */
  @NonNull
  public static ListItemVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.aiv_video;
      AsyncImageView aivVideo = ViewBindings.findChildViewById(rootView, id);
      if (aivVideo == null) {
        break missingId;
      }

      id = R.id.iv_title_explicit;
      ImageView ivTitleExplicit = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleExplicit == null) {
        break missingId;
      }

      // The resource id uses the mixed-case entry name tv_subTitle, which is the name the error
      // message would show.
      id = R.id.tv_subTitle;
      TextViewCustom tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextViewCustom tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is another view type.
      return new ListItemVideoBinding((ConstraintLayout) rootView, aivVideo, ivTitleExplicit,
          tvSubTitle, tvTitle);
    }
    // Example: if only the title is absent, id is still R.id.tv_title here, and the message ends
    // with its package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
