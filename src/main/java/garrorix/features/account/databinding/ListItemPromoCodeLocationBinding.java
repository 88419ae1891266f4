/*
 * Binds the promo-location list row layout to typed view fields. inflate builds the view tree from
 * the layout, attaches it to the parent if asked, and passes it to bind. bind looks up each
 * required child by id and returns the binding. If a child is absent, bind throws, naming the
 * first id that was not found.
 */
package garrorix.features.account.databinding;

import garrorix.features.account.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

public final class ListItemPromoCodeLocationBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The same object as the root view: bind gets it by casting the root, not by an id lookup.
   */
  public final LinearLayout llBaseItem;

  public final AppCompatRadioButton radioPromoLocation;

  public final TextView tvPromoLocationAddr1;

  public final TextView tvPromoLocationAddr2;

  public final TextView tvPromoLocationTitle;

  private ListItemPromoCodeLocationBinding(LinearLayout rootView, LinearLayout llBaseItem,
      AppCompatRadioButton radioPromoLocation, TextView tvPromoLocationAddr1,
      TextView tvPromoLocationAddr2, TextView tvPromoLocationTitle) {
    this.rootView = rootView;
    this.llBaseItem = llBaseItem;
    this.radioPromoLocation = radioPromoLocation;
    this.tvPromoLocationAddr1 = tvPromoLocationAddr1;
    this.tvPromoLocationAddr2 = tvPromoLocationAddr2;
    this.tvPromoLocationTitle = tvPromoLocationTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemPromoCodeLocationBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attach, the row gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  public static ListItemPromoCodeLocationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches, so the parent only supplies layout params; the view is added by
    // hand afterwards. Passing attachToParent true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.list_item_promo_code_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemPromoCodeLocationBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that
    // failed. The lookups run in order: radio button, addr1, addr2, title. So only the first
    // missing child is reported.
    missingId: {
      // A root that is not a LinearLayout makes this cast throw ClassCastException before any
      // lookup.
      LinearLayout llBaseItem = (LinearLayout) rootView;

      id = R.id.radio_promo_location;
      AppCompatRadioButton radioPromoLocation = rootView.findViewById(id);
      if (radioPromoLocation == null) {
        break missingId;
      }

      id = R.id.tv_promo_location_addr1;
      TextView tvPromoLocationAddr1 = rootView.findViewById(id);
      if (tvPromoLocationAddr1 == null) {
        break missingId;
      }

      id = R.id.tv_promo_location_addr2;
      TextView tvPromoLocationAddr2 = rootView.findViewById(id);
      if (tvPromoLocationAddr2 == null) {
        break missingId;
      }

      id = R.id.tv_promo_location_title;
      TextView tvPromoLocationTitle = rootView.findViewById(id);
      if (tvPromoLocationTitle == null) {
        break missingId;
      }

      return new ListItemPromoCodeLocationBinding((LinearLayout) rootView, llBaseItem,
          radioPromoLocation, tvPromoLocationAddr1, tvPromoLocationAddr2, tvPromoLocationTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
