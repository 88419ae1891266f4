/*
 * Binds the view_bonus_progress_bar layout: a ProgressBar and four CircleView markers under a
 * FrameLayout root. Each inflate overload inflates the layout and passes the root to bind. bind
 * checks the progress bar first, then circles 1 to 4 in that order, and stops at the first id it
 * cannot find. The binding only holds references and sets no progress or circle state.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;
import garrorix.libraries.ui_components.components.CircleView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewBonusProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Four separate fields numbered 1 to 4, matching the ids view_circle_1 to view_circle_4 in bind.
   */
  @NonNull
  public final CircleView viewCircle1;

  @NonNull
  public final CircleView viewCircle2;

  @NonNull
  public final CircleView viewCircle3;

  @NonNull
  public final CircleView viewCircle4;

  private ViewBonusProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull CircleView viewCircle1,
      @NonNull CircleView viewCircle2, @NonNull CircleView viewCircle3,
      @NonNull CircleView viewCircle4) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.viewCircle1 = viewCircle1;
    this.viewCircle2 = viewCircle2;
    this.viewCircle3 = viewCircle3;
    this.viewCircle4 = viewCircle4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBonusProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBonusProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the layout root's params are resolved against it;
    // attachment waits for the check below.
    View root = inflater.inflate(R.layout.view_bonus_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBonusProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Each circle lookup repeats the same pattern; if, say, view_circle_3 is missing, circles 1
      // and 2 are found but discarded and the exception names view_circle_3.
      id = R.id.view_circle_1;
      CircleView viewCircle1 = (CircleView) ViewBindings.findChildViewById(rootView, id);
      if (viewCircle1 == null) {
        break missingId;
      }

      id = R.id.view_circle_2;
      CircleView viewCircle2 = (CircleView) ViewBindings.findChildViewById(rootView, id);
      if (viewCircle2 == null) {
        break missingId;
      }

      id = R.id.view_circle_3;
      CircleView viewCircle3 = (CircleView) ViewBindings.findChildViewById(rootView, id);
      if (viewCircle3 == null) {
        break missingId;
      }

      id = R.id.view_circle_4;
      CircleView viewCircle4 = (CircleView) ViewBindings.findChildViewById(rootView, id);
      if (viewCircle4 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all five lookups have succeeded, so a
      // wrong root type throws ClassCastException at this point.
      return new ViewBonusProgressBarBinding((FrameLayout) rootView, progressBar, viewCircle1,
          viewCircle2, viewCircle3, viewCircle4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
