/*
 * Binds the fragment_dialog_full_pager layout, a ViewPager2 and a TabLayout under a
 * ConstraintLayout root. inflate builds the layout and calls bind. bind looks up both ids in order
 * and throws a NullPointerException naming the first one missing, so the constructor runs only
 * when both are found.
 */
package garrorix.libraries.ui_components.databinding;

import garrorix.libraries.ui_components.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class FragmentDialogFullPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 dialogPager;

  /**
   * Held apart from dialogPager; nothing in this class links the tabs to the pager, so that link
   * has to be made by the code using the binding.
   */
  @NonNull
  public final TabLayout tabDots;

  private FragmentDialogFullPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 dialogPager, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.dialogPager = dialogPager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogFullPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogFullPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; it is attached below only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_full_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogFullPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // dialog_pager is checked first, so if both views are absent the message names dialog_pager.
    missingId: {
      id = R.id.dialog_pager;
      ViewPager2 dialogPager = ViewBindings.findChildViewById(rootView, id);
      if (dialogPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentDialogFullPagerBinding((ConstraintLayout) rootView, dialogPager, tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
