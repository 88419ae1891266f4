/*
 * Binds the fragment_splash layout, whose root must be a FrameLayout, to typed fields for its
 * cover_view and launch_image children. Callers either inflate through one of the inflate methods
 * or pass an existing root to bind. Both paths end in bind, which looks up each child and throws
 * when one is absent.
 */
package garrorix.features.choose_venue.databinding;

import garrorix.features.choose_venue.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentSplashBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View coverView;

    @NonNull
    public final ImageView launchImage;

    private FragmentSplashBinding(@NonNull FrameLayout rootView,
            @NonNull View coverView, @NonNull ImageView launchImage) {
        this.rootView = rootView;
        this.coverView = coverView;
        this.launchImage = launchImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so the root is added here when attachToParent is
        // true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSplashBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id before searching, so breaking out of the labelled block
        // leaves id naming the first view not found. That id becomes the message of the thrown
        // NullPointerException.
        missingId: {
            id = R.id.cover_view;
            View coverView = rootView.findViewById(id);
            if (coverView == null) {
                break missingId;
            }

            id = R.id.launch_image;
            ImageView launchImage = (ImageView) rootView.findViewById(id);
            if (launchImage == null) {
                break missingId;
            }

            return new FragmentSplashBinding((FrameLayout) rootView, coverView, launchImage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
