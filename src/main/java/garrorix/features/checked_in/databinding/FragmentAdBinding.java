/*
 * Wraps the fragment_ad layout, whose root is itself the AsyncImageView, so bind does no id
 * lookups and can never report a missing view.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentAdBinding implements ViewBinding {
  @NonNull
  private final AsyncImageView rootView;

  @NonNull
  public final AsyncImageView adImageView;

  private FragmentAdBinding(@NonNull AsyncImageView rootView,
      @NonNull AsyncImageView adImageView) {
    this.rootView = rootView;
    this.adImageView = adImageView;
  }

  @Override
  @NonNull
  public AsyncImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdBinding bind(@NonNull View rootView) {
    // The check is explicit despite @NonNull because the annotation is not enforced at runtime; a
    // null root fails here with the message "rootView" rather than somewhere later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adImageView and the root are the same object; the cast throws ClassCastException if the root
    // is any other view type.
    AsyncImageView ad_image_view = (AsyncImageView) rootView;

    return new FragmentAdBinding((AsyncImageView) rootView, ad_image_view);
  }
}
