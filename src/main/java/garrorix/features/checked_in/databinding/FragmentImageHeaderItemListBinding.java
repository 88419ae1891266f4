/*
 * Binds the image-header list layout: a ConstraintLayout root with an AsyncImageView cover, a
 * FrameLayout for the list, and title, subtitle and description text views. inflate loads
 * R.layout.fragment_image_header_item_list and passes the root to bind. bind resolves the five
 * children by id in order, then returns a binding with every field set or throws naming the first
 * id it could not find.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentImageHeaderItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the ui_components AsyncImageView, so the view at aiv_cover must be that class. The
   * generic lookup's result is cast on assignment, and any other class throws ClassCastException.
   */
  @NonNull
  public final AsyncImageView aivCover;

  @NonNull
  public final FrameLayout fragSongList;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentImageHeaderItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView aivCover, @NonNull FrameLayout fragSongList,
      @NonNull TextView tvDescription, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.aivCover = aivCover;
    this.fragSongList = fragSongList;
    this.tvDescription = tvDescription;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageHeaderItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageHeaderItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout's root is returned; the parent, when given, only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_image_header_item_list, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageHeaderItemListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.aiv_cover;
      AsyncImageView aivCover = ViewBindings.findChildViewById(rootView, id);
      if (aivCover == null) {
        break missingId;
      }

      id = R.id.frag_song_list;
      FrameLayout fragSongList = ViewBindings.findChildViewById(rootView, id);
      if (fragSongList == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_subTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new FragmentImageHeaderItemListBinding((ConstraintLayout) rootView, aivCover,
          fragSongList, tvDescription, tvSubTitle, tvTitle);
    }
    // The id left by the break is the first failing one, in the order aiv_cover, frag_song_list,
    // tv_description, tv_subTitle, tv_title. For example, a layout without a cover image is
    // reported as aiv_cover even if other ids are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
