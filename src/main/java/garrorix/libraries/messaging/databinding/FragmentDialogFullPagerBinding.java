/*
 * Holds typed references to the views of the fragment_dialog_full_pager layout: a ViewPager2 and a
 * TabLayout inside a ConstraintLayout root. Both inflate overloads lead into bind, which looks up
 * each required view by ID and fails fast if one is absent.
 */
package garrorix.libraries.messaging.databinding;

import garrorix.libraries.messaging.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class FragmentDialogFullPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 dialogPager;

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
    // Inflates with no parent, so the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogFullPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent is handled by addView, so bind always receives
    // the layout's own root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_full_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogFullPagerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path, with id still holding the ID
    // that was not found.
    missingId: {
      id = R.id.dialog_pager;
      ViewPager2 dialogPager = rootView.findViewById(id);
      if (dialogPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      // The cast relies on the layout root being a ConstraintLayout.
      return new FragmentDialogFullPagerBinding((ConstraintLayout) rootView, dialogPager, tabDots);
    }
    // Turns the numeric ID into its resource name, so a missing pager is reported by the name of
    // R.id.dialog_pager instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
