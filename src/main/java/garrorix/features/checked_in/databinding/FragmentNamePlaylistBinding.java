/*
 * Wraps the playlist naming layout, a frame holding one text field, and exposes that field as
 * textInputPlaylistName. Both inflate overloads end in bind, which looks up the single required
 * child and throws if it is absent.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AMITextFieldLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNamePlaylistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMITextFieldLayout textInputPlaylistName;

  private FragmentNamePlaylistBinding(@NonNull FrameLayout rootView,
      @NonNull AMITextFieldLayout textInputPlaylistName) {
    this.rootView = rootView;
    this.textInputPlaylistName = textInputPlaylistName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNamePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNamePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_name_playlist, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNamePlaylistBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its value survives the break and can be reported
    // by name.
    int id;
    missingId: {
      id = R.id.text_input_playlist_name;
      AMITextFieldLayout textInputPlaylistName = ViewBindings.findChildViewById(rootView, id);
      if (textInputPlaylistName == null) {
        break missingId;
      }

      // The root is cast only here, after the child lookup. A root that is not a FrameLayout but
      // contains the field fails with ClassCastException. A root lacking the field fails with
      // NullPointerException first.
      return new FragmentNamePlaylistBinding((FrameLayout) rootView, textInputPlaylistName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
