/*
 * Binds the toolbar layout, giving typed access to two icons, a headline, a subtitle, a clickable
 * area and the root ConstraintLayout. inflate creates the layout and passes its root to bind. bind
 * resolves the five children by id in declaration order, then reuses the root as toolbarView. A
 * ToolbarBinding exists only when all five children were found; otherwise bind throws before the
 * constructor runs.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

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

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView toolbarAccount;

  /**
   * Typed as a plain View, so any widget class may carry the toolbar_click_more id.
   */
  @NonNull
  public final View toolbarClickMore;

  @NonNull
  public final TextView toolbarHeadline;

  @NonNull
  public final ImageView toolbarMore;

  @NonNull
  public final TextView toolbarSubTitle;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final ConstraintLayout toolbarView;

  private ToolbarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView toolbarAccount,
      @NonNull View toolbarClickMore, @NonNull TextView toolbarHeadline,
      @NonNull ImageView toolbarMore, @NonNull TextView toolbarSubTitle,
      @NonNull ConstraintLayout toolbarView) {
    this.rootView = rootView;
    this.toolbarAccount = toolbarAccount;
    this.toolbarClickMore = toolbarClickMore;
    this.toolbarHeadline = toolbarHeadline;
    this.toolbarMore = toolbarMore;
    this.toolbarSubTitle = toolbarSubTitle;
    this.toolbarView = toolbarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent, so the root is detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the view with this id is not an ImageView, the cast throws ClassCastException instead
      // of the missing-view exception.
      id = R.id.toolbar_account;
      ImageView toolbarAccount = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarAccount == null) {
        break missingId;
      }

      id = R.id.toolbar_click_more;
      View toolbarClickMore = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClickMore == null) {
        break missingId;
      }

      id = R.id.toolbar_headline;
      TextView toolbarHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeadline == null) {
        break missingId;
      }

      id = R.id.toolbar_more;
      ImageView toolbarMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarMore == null) {
        break missingId;
      }

      id = R.id.toolbar_subTitle;
      TextView toolbarSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubTitle == null) {
        break missingId;
      }

      // Assigned only after all child lookups succeed, so missing children are reported before a
      // wrong root type is detected.
      ConstraintLayout toolbarView = (ConstraintLayout) rootView;

      return new ToolbarBinding((ConstraintLayout) rootView, toolbarAccount, toolbarClickMore,
          toolbarHeadline, toolbarMore, toolbarSubTitle, toolbarView);
    }
    // id still holds the last value assigned before the break, which is the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
