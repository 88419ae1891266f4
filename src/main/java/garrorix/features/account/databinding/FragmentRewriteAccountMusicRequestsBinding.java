/*
 * Wraps the music requests screen, whose only bound view is its FrameLayout root; inflate builds
 * the tree and passes it to bind, and getRoot hands the same root back.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the following layout(s):
 * 
 * fragment_rewrite_account_music_requests.xml
 */
public final class FragmentRewriteAccountMusicRequestsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentRewriteAccountMusicRequestsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewriteAccountMusicRequestsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewriteAccountMusicRequestsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_rewrite_account_music_requests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewriteAccountMusicRequestsBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is rejected here with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException; no child views are looked up.
    return new FragmentRewriteAccountMusicRequestsBinding((FrameLayout) rootView);
  }
}
