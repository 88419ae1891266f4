/*
 * Binds the transactions header layout: a LinearLayout root holding one required text view.
 * inflate builds the tree and delegates to bind. bind returns the binding, or throws naming the id
 * if the text view is absent.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ViewTransactionsHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvText;

  private ViewTransactionsHeaderBinding(LinearLayout rootView, TextView tvText) {
    this.rootView = rootView;
    this.tvText = tvText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewTransactionsHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewTransactionsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; attachToParent true adds the view afterwards and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_transactions_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewTransactionsHeaderBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single required child, this block has only one exit to the error path, and there id
    // is always the text view's id.
    missingId: {
      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewTransactionsHeaderBinding((LinearLayout) rootView, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
