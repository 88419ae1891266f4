/*
 * Binds the view_custom_loading layout into a caller-supplied parent. It gives typed access to a
 * list area made of a SwipeRefreshLayout, a RecyclerView and footer text, plus a progress bar and
 * info and retry panels with their buttons. inflate requires a non-null parent, inflates the
 * layout into it and then calls bind on the parent, so getRoot returns that parent. bind resolves
 * all ten children by id in a fixed order and builds the binding only when every one is present;
 * otherwise it throws naming the first missing id. This class holds references only and has no
 * logic for showing or hiding these panels.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewCustomLoadingBinding implements ViewBinding {
  /**
   * The parent ViewGroup given to inflate, or whatever view bind received; typed as View because
   * its class comes from the caller.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button customListInfoButton;

  @NonNull
  public final LinearLayout customListInfoButtonLinearLayout;

  @NonNull
  public final LinearLayout customListInfoLinearLayout;

  @NonNull
  public final TextView customListInfoTextView;

  @NonNull
  public final ProgressBar customListProgressBar;

  @NonNull
  public final Button customListRetryButton;

  @NonNull
  public final LinearLayout customListRetryLinearLayout;

  @NonNull
  public final SwipeRefreshLayout customSwipeRefreshLayout;

  @NonNull
  public final RecyclerView rvCustom;

  @NonNull
  public final TextView tvFooter;

  private ViewCustomLoadingBinding(@NonNull View rootView, @NonNull Button customListInfoButton,
      @NonNull LinearLayout customListInfoButtonLinearLayout,
      @NonNull LinearLayout customListInfoLinearLayout,
      @NonNull TextView customListInfoTextView, @NonNull ProgressBar customListProgressBar,
      @NonNull Button customListRetryButton,
      @NonNull LinearLayout customListRetryLinearLayout,
      @NonNull SwipeRefreshLayout customSwipeRefreshLayout,
      @NonNull RecyclerView rvCustom, @NonNull TextView tvFooter) {
    this.rootView = rootView;
    this.customListInfoButton = customListInfoButton;
    this.customListInfoButtonLinearLayout = customListInfoButtonLinearLayout;
    this.customListInfoLinearLayout = customListInfoLinearLayout;
    this.customListInfoTextView = customListInfoTextView;
    this.customListProgressBar = customListProgressBar;
    this.customListRetryButton = customListRetryButton;
    this.customListRetryLinearLayout = customListRetryLinearLayout;
    this.customSwipeRefreshLayout = customSwipeRefreshLayout;
    this.rvCustom = rvCustom;
    this.tvFooter = tvFooter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parameterless overload and no attachToParent overload, so this layout is always
   * inflated into a parent and bound through that parent.
   */
  @NonNull
  public static ViewCustomLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null explicitly even though the parameter is annotated, because Java does not
    // enforce @NonNull at run time; the exception message is simply "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no flag, LayoutInflater attaches the inflated views to parent, so
    // bind finds the children under parent.
    inflater.inflate(R.layout.view_custom_loading, parent);
    // The parent itself becomes the binding root, not a view returned by the inflater.
    return bind(parent);
  }

  @NonNull
  public static ViewCustomLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ten lookups follow the order of the constructor arguments; for example, if only
      // rv_custom and tv_footer were absent, the exception would name rv_custom because it is
      // searched first.
      id = R.id.custom_list_info_button;
      Button customListInfoButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (customListInfoButton == null) {
        break missingId;
      }

      id = R.id.custom_list_info_button_linear_layout;
      // These casts require the views with these ids to be LinearLayouts; any other ViewGroup type
      // throws ClassCastException.
      LinearLayout customListInfoButtonLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (customListInfoButtonLinearLayout == null) {
        break missingId;
      }

      id = R.id.custom_list_info_linear_layout;
      LinearLayout customListInfoLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (customListInfoLinearLayout == null) {
        break missingId;
      }

      id = R.id.custom_list_info_text_view;
      TextView customListInfoTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customListInfoTextView == null) {
        break missingId;
      }

      id = R.id.custom_list_progress_bar;
      ProgressBar customListProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (customListProgressBar == null) {
        break missingId;
      }

      id = R.id.custom_list_retry_button;
      Button customListRetryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (customListRetryButton == null) {
        break missingId;
      }

      id = R.id.custom_list_retry_linear_layout;
      LinearLayout customListRetryLinearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (customListRetryLinearLayout == null) {
        break missingId;
      }

      id = R.id.custom_swipe_refresh_layout;
      // SwipeRefreshLayout and RecyclerView come from AndroidX libraries, so the module needs
      // those dependencies for these casts to compile.
      SwipeRefreshLayout customSwipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (customSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_custom;
      RecyclerView rvCustom = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCustom == null) {
        break missingId;
      }

      id = R.id.tv_footer;
      TextView tvFooter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFooter == null) {
        break missingId;
      }

      // Passes rootView without a cast, matching the View type of the field.
      return new ViewCustomLoadingBinding(rootView, customListInfoButton,
          customListInfoButtonLinearLayout, customListInfoLinearLayout, customListInfoTextView,
          customListProgressBar, customListRetryButton, customListRetryLinearLayout,
          customSwipeRefreshLayout, rvCustom, tvFooter);
    }
    // Reached only after a break; converts the id left in the variable into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
