/*
 * Binds the refer-a-friend screen's share button, image, headline and message under a LinearLayout
 * root. inflate builds the view tree and calls bind, which finds each child by ID in that order; a
 * missing one ends the search and raises a NullPointerException with its resource name, otherwise
 * the holder is built and getRoot returns the root.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account_refer_friend.xml
 */
public final class FragmentRewriteAccountReferFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvMessage;

  private FragmentRewriteAccountReferFriendBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnShare, @NonNull ImageView ivImage, @NonNull TextView tvHeadline,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.ivImage = ivImage;
    this.tvHeadline = tvHeadline;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountReferFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountReferFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Given a parent, the inflater builds layout params for the root from it; attaching is left to
    // the addView call so inflate returns the root and not the parent.
    View root = inflater.inflate(R.layout.fragment_rewrite_account_refer_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountReferFriendBinding bind(@NonNull View rootView) {
    // Set before every findViewById so it names the view that failed; findViewById also checks the
    // root itself, not only its descendants.
    int id;
    missingId: {
      // If btn_share is absent, the remaining three lookups never run and the message names
      // btn_share.
      id = R.id.btn_share;
      Button btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      TextView tvHeadline = rootView.findViewById(id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout.
      return new FragmentRewriteAccountReferFriendBinding((LinearLayout) rootView, btnShare, ivImage,
          tvHeadline, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
