/*
 * Binds the dialog_play_all layout, whose LinearLayout root holds two AsyncImageView views, two
 * FrameLayouts and four TextViewCustom labels. Either inflate overload produces the tree and hands
 * it to bind. bind resolves all eight children in a fixed order and either returns a binding with
 * every field set or throws, naming the first id it could not find.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPlayAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All eight public fields are final and non-null once bind returns, so callers can use them
   * without checks.
   */
  @NonNull
  public final AsyncImageView aivPlayalldialogAlbuma;

  @NonNull
  public final AsyncImageView aivPlayalldialogAlbumb;

  @NonNull
  public final FrameLayout flPlayalldialogBody;

  @NonNull
  public final FrameLayout flPlayalldialogExplicit;

  @NonNull
  public final TextViewCustom tvPlayalldialogAlbum;

  @NonNull
  public final TextViewCustom tvPlayalldialogArtist;

  @NonNull
  public final TextViewCustom tvPlayalldialogName;

  @NonNull
  public final TextViewCustom tvPlayalldialogQueuing;

  private DialogPlayAllBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivPlayalldialogAlbuma,
      @NonNull AsyncImageView aivPlayalldialogAlbumb, @NonNull FrameLayout flPlayalldialogBody,
      @NonNull FrameLayout flPlayalldialogExplicit, @NonNull TextViewCustom tvPlayalldialogAlbum,
      @NonNull TextViewCustom tvPlayalldialogArtist, @NonNull TextViewCustom tvPlayalldialogName,
      @NonNull TextViewCustom tvPlayalldialogQueuing) {
    this.rootView = rootView;
    this.aivPlayalldialogAlbuma = aivPlayalldialogAlbuma;
    this.aivPlayalldialogAlbumb = aivPlayalldialogAlbumb;
    this.flPlayalldialogBody = flPlayalldialogBody;
    this.flPlayalldialogExplicit = flPlayalldialogExplicit;
    this.tvPlayalldialogAlbum = tvPlayalldialogAlbum;
    this.tvPlayalldialogArtist = tvPlayalldialogArtist;
    this.tvPlayalldialogName = tvPlayalldialogName;
    this.tvPlayalldialogQueuing = tvPlayalldialogQueuing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlayAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. A true attachToParent then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_play_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayAllBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      // Lookups run in field order. For example, if both aiv_playalldialog_albumb and
      // tv_playalldialog_name are absent, id still holds the albumb id when the block is left, so
      // only that one is reported.
      id = R.id.aiv_playalldialog_albuma;
      AsyncImageView aivPlayalldialogAlbuma = ViewBindings.findChildViewById(rootView, id);
      if (aivPlayalldialogAlbuma == null) {
        break missingId;
      }

      id = R.id.aiv_playalldialog_albumb;
      AsyncImageView aivPlayalldialogAlbumb = ViewBindings.findChildViewById(rootView, id);
      if (aivPlayalldialogAlbumb == null) {
        break missingId;
      }

      id = R.id.fl_playalldialog_body;
      FrameLayout flPlayalldialogBody = ViewBindings.findChildViewById(rootView, id);
      if (flPlayalldialogBody == null) {
        break missingId;
      }

      id = R.id.fl_playalldialog_explicit;
      FrameLayout flPlayalldialogExplicit = ViewBindings.findChildViewById(rootView, id);
      if (flPlayalldialogExplicit == null) {
        break missingId;
      }

      id = R.id.tv_playalldialog_album;
      TextViewCustom tvPlayalldialogAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayalldialogAlbum == null) {
        break missingId;
      }

      id = R.id.tv_playalldialog_artist;
      TextViewCustom tvPlayalldialogArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayalldialogArtist == null) {
        break missingId;
      }

      id = R.id.tv_playalldialog_name;
      TextViewCustom tvPlayalldialogName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayalldialogName == null) {
        break missingId;
      }

      id = R.id.tv_playalldialog_queuing;
      TextViewCustom tvPlayalldialogQueuing = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayalldialogQueuing == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the root to be a
      // LinearLayout, else ClassCastException.
      return new DialogPlayAllBinding((LinearLayout) rootView, aivPlayalldialogAlbuma,
          aivPlayalldialogAlbumb, flPlayalldialogBody, flPlayalldialogExplicit, tvPlayalldialogAlbum,
          tvPlayalldialogArtist, tvPlayalldialogName, tvPlayalldialogQueuing);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and itself throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
