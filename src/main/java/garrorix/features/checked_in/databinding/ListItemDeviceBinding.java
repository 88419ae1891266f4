/*
 * Binds one row of the device list: a LinearLayout root showing an album image and text for a
 * device name, a now-playing header, a song and an artist. Callers either inflate a row or pass an
 * existing root to bind. Either way, bind resolves all five child views by id in a fixed order,
 * and the row then exposes them as final fields.
 */
package garrorix.features.checked_in.databinding;

import garrorix.features.checked_in.R;
import garrorix.libraries.ui_components.components.AsyncImageView;
import garrorix.libraries.ui_components.components.TextViewCustom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ListItemDeviceBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AsyncImageView aivDeviceListItemAlbum;

  /**
   * Holds the same object as rootView, because bind casts the root rather than looking this view
   * up by id.
   */
  public final LinearLayout llDeviceItem;

  public final TextViewCustom tvDeviceListItemArtist;

  public final TextViewCustom tvDeviceListItemDeviceName;

  public final TextViewCustom tvDeviceListItemNowPlayingHeader;

  public final TextViewCustom tvDeviceListItemSong;

  private ListItemDeviceBinding(LinearLayout rootView, AsyncImageView aivDeviceListItemAlbum,
      LinearLayout llDeviceItem, TextViewCustom tvDeviceListItemArtist,
      TextViewCustom tvDeviceListItemDeviceName, TextViewCustom tvDeviceListItemNowPlayingHeader,
      TextViewCustom tvDeviceListItemSong) {
    this.rootView = rootView;
    this.aivDeviceListItemAlbum = aivDeviceListItemAlbum;
    this.llDeviceItem = llDeviceItem;
    this.tvDeviceListItemArtist = tvDeviceListItemArtist;
    this.tvDeviceListItemDeviceName = tvDeviceListItemDeviceName;
    this.tvDeviceListItemNowPlayingHeader = tvDeviceListItemNowPlayingHeader;
    this.tvDeviceListItemSong = tvDeviceListItemSong;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemDeviceBinding bind(View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order, so when several children are absent the exception names the
      // first one in this sequence, here the album image.
      id = R.id.aiv_device_list_item_album;
      // Assigning the result to the declared type casts it. A view with this id but of another
      // class throws ClassCastException instead of taking the missing-view path.
      AsyncImageView aivDeviceListItemAlbum = rootView.findViewById(id);
      if (aivDeviceListItemAlbum == null) {
        break missingId;
      }

      // This cast comes after the album lookup, so a root of another type that lacks the album
      // image is reported as a missing view, not as a ClassCastException.
      LinearLayout llDeviceItem = (LinearLayout) rootView;

      id = R.id.tv_device_list_item_artist;
      TextViewCustom tvDeviceListItemArtist = rootView.findViewById(id);
      if (tvDeviceListItemArtist == null) {
        break missingId;
      }

      id = R.id.tv_device_list_item_device_name;
      TextViewCustom tvDeviceListItemDeviceName = rootView.findViewById(id);
      if (tvDeviceListItemDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_list_item_now_playing_header;
      TextViewCustom tvDeviceListItemNowPlayingHeader = rootView.findViewById(id);
      if (tvDeviceListItemNowPlayingHeader == null) {
        break missingId;
      }

      id = R.id.tv_device_list_item_song;
      TextViewCustom tvDeviceListItemSong = rootView.findViewById(id);
      if (tvDeviceListItemSong == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as llDeviceItem, so getRoot() and
      // llDeviceItem return the same view.
      return new ListItemDeviceBinding((LinearLayout) rootView, aivDeviceListItemAlbum,
          llDeviceItem, tvDeviceListItemArtist, tvDeviceListItemDeviceName,
          tvDeviceListItemNowPlayingHeader, tvDeviceListItemSong);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
