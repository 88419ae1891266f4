/*
 * Binds the now-playing strip: a ConstraintLayout root with a "more" icon and title and subtitle
 * text views. The root is exposed twice, through getRoot and as llNowPlayingContainer, and bind
 * fills the second by a cast between its lookups rather than by searching. Inflation paths end in
 * bind, the only caller of the private constructor.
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

public final class FragmentNowPlayingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ConstraintLayout llNowPlayingContainer;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentNowPlayingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMore, @NonNull ConstraintLayout llNowPlayingContainer,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.llNowPlayingContainer = llNowPlayingContainer;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_now_playing, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it unconditionally.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNowPlayingBinding bind(@NonNull View rootView) {
    int id;
    // Order decides which error is reported. With iv_more present and tv_subTitle absent, id holds
    // R.id.tv_subTitle at the break, and tv_title is never looked up.
    missingId: {
      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // This cast sits between lookups. It cannot fail for a missing ID, but a root that is not a
      // ConstraintLayout throws ClassCastException only after iv_more was found. If iv_more is
      // missing, the NullPointerException comes first.
      ConstraintLayout llNowPlayingContainer = (ConstraintLayout) rootView;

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

      // rootView and llNowPlayingContainer receive the same root instance.
      return new FragmentNowPlayingBinding((ConstraintLayout) rootView, ivMore,
          llNowPlayingContainer, tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
