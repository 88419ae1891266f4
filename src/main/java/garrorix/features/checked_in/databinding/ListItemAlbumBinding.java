/*
 * Inflates the list_item_album layout, or wraps a view that is already inflated, and holds typed
 * references to its root LinearLayout and six child views. Both inflate overloads end in bind.
 * bind looks up each child by ID in a fixed order and calls the private constructor only once all
 * six are found, so every public field of a returned binding is non-null. If a child is missing,
 * or the root is not a LinearLayout, bind throws instead of returning a partial binding.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemAlbumBinding implements ViewBinding {
  /**
   * Reached only through getRoot. In this layout the root is a different view from llBaseItem,
   * which bind finds as a descendant by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivAlbumListItemAlbum;

  @NonNull
  public final ImageView ivAlbumListItemExplicit;

  @NonNull
  public final LinearLayout llBaseItem;

  @NonNull
  public final TextViewCustom tvAlbumListItemArtist;

  @NonNull
  public final TextViewCustom tvAlbumListItemCount;

  @NonNull
  public final TextViewCustom tvAlbumListItemName;

  private ListItemAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivAlbumListItemAlbum, @NonNull ImageView ivAlbumListItemExplicit,
      @NonNull LinearLayout llBaseItem, @NonNull TextViewCustom tvAlbumListItemArtist,
      @NonNull TextViewCustom tvAlbumListItemCount, @NonNull TextViewCustom tvAlbumListItemName) {
    this.rootView = rootView;
    this.aivAlbumListItemAlbum = aivAlbumListItemAlbum;
    this.ivAlbumListItemExplicit = ivAlbumListItemExplicit;
    this.llBaseItem = llBaseItem;
    this.tvAlbumListItemArtist = tvAlbumListItemArtist;
    this.tvAlbumListItemCount = tvAlbumListItemCount;
    this.tvAlbumListItemName = tvAlbumListItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false, so it returns the layout root rather than the
    // parent. The parent, when given, only supplies layout params for the root. Attaching is done
    // by the explicit addView below, so passing true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.list_item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAlbumBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the ID of the
    // view that was not found.
    int id;
    // Each failed lookup breaks out of this block, so the code after it runs only on failure.
    // Because the lookups run in a fixed order, only the first missing view is reported when
    // several are absent.
    missingId: {
      id = R.id.aiv_album_list_item_album;
      AsyncImageView aivAlbumListItemAlbum = ViewBindings.findChildViewById(rootView, id);
      if (aivAlbumListItemAlbum == null) {
        break missingId;
      }

      id = R.id.iv_album_list_item_explicit;
      ImageView ivAlbumListItemExplicit = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumListItemExplicit == null) {
        break missingId;
      }

      // Unlike in the sibling bindings, llBaseItem here is looked up as a child by ID and is not
      // the root itself.
      id = R.id.ll_base_item;
      LinearLayout llBaseItem = ViewBindings.findChildViewById(rootView, id);
      if (llBaseItem == null) {
        break missingId;
      }

      id = R.id.tv_album_list_item_artist;
      TextViewCustom tvAlbumListItemArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumListItemArtist == null) {
        break missingId;
      }

      id = R.id.tv_album_list_item_count;
      TextViewCustom tvAlbumListItemCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumListItemCount == null) {
        break missingId;
      }

      id = R.id.tv_album_list_item_name;
      TextViewCustom tvAlbumListItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumListItemName == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast throws ClassCastException if
      // the inflated root is not a LinearLayout.
      return new ListItemAlbumBinding((LinearLayout) rootView, aivAlbumListItemAlbum,
          ivAlbumListItemExplicit, llBaseItem, tvAlbumListItemArtist, tvAlbumListItemCount,
          tvAlbumListItemName);
    }
    // Example: if only tv_album_list_item_count is absent, the first four lookups pass and the
    // fifth breaks with id set to R.id.tv_album_list_item_count. getResourceName turns that ID
    // into its package:type/name form, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
