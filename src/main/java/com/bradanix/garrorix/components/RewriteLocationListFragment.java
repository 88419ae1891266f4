/*
 * A base fragment that holds a list's metadata and the location, device and device type it belongs
 * to. It restores them from saved state or arguments, and writes them back in onSaveInstanceState
 * under the same keys. Its getters forward to the metadata, so the metadata must have been
 * supplied. The callback listener comes from the parent fragment rather than the activity and is
 * set when the fragment attaches.
 */
package com.bradanix.GarroRix.components;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bradanix.GarroRix.data.model.json.ListMetadataJson;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.fragments.AblFragment;
import com.bradanix.GarroRix.staticdef.Constant;

public class RewriteLocationListFragment extends AblFragment {

  public ListMetadataJson listMetadata;
  /**
   * Constant.NULL_NUMBER stays only when neither saved state nor arguments exist, because a bundle
   * lacking one of these keys yields 0 instead.
   */
  public int locationId = Constant.NULL_NUMBER;
  public int deviceId = Constant.NULL_NUMBER;
  public int deviceType = Constant.NULL_NUMBER;

  protected RewriteLocationListFragmentListener listener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Saved state takes precedence over arguments, so values changed after creation survive
    // recreation.
    if(savedInstanceState != null) {
      this.listMetadata = savedInstanceState.getParcelable("listMetadataJson");
      this.locationId = savedInstanceState.getInt("locationId");
      this.deviceId = savedInstanceState.getInt("deviceId");
      this.deviceType = savedInstanceState.getInt("deviceType");
    } else if (getArguments() != null) {
      this.listMetadata = getArguments().getParcelable("listMetadataJson");
      this.locationId = getArguments().getInt("locationId");
      this.deviceId = getArguments().getInt("deviceId");
      this.deviceType = getArguments().getInt("deviceType");
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    try {
      // A fragment with no parent gets a null listener here, since casting null never throws; only
      // a parent of another type fails the cast.
      this.listener = (RewriteLocationListFragmentListener) getParentFragment();
    } catch (ClassCastException e) {
      // The hosting fragment must implement the listener's callback methods or an exception is thrown.
      throw new ClassCastException(
          context.toString() + " must implement RewriteLocationPlaylistHorizontalFragmentListener");
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    outState.putParcelable("listMetadataJson", listMetadata);
    outState.putInt("locationId", locationId);
    outState.putInt("deviceId", deviceId);
    outState.putInt("deviceType", deviceType);
  }

  public String getDisplayTitle() {
    // This and the following getters throw NullPointerException if listMetadata was never
    // supplied.
    return listMetadata.getDisplayTitle();
  }

  public ListMetadataJson.ListType getListType() {
    return listMetadata.getListType();
  }

  public ListMetadataJson.DisplayType getDisplayType() {
    return listMetadata.getDisplayType();
  }

  public int getSelectionCode() {
    return listMetadata.getSelectionCode();
  }

  public boolean isOrdered() {
    return listMetadata.isOrdered();
  }

  public boolean isRanked() {
    return listMetadata.isRanked();
  }

  public boolean showSectionHeaders() {
    return listMetadata.isShowSectionHeaders();
  }

  public boolean showArtist() { return listMetadata.isShowArtist(); }

  public boolean showAlbum() { return listMetadata.isShowAlbum(); }

  /**
   * This class gives fixed answers: -1 for the media count, 0 for the layout height, and
   * redrawHeight does nothing.
   */
  public int getMediaCount() {
    return -1;
  }

  public int getLayoutHeight() { return 0;}

  public void redrawHeight() {}

  /**
   * The parent fragment implements this interface, and onCallComplete passes it a request bundle
   * with flags for showing a progress dialog and retrying until success.
   */
  public interface RewriteLocationListFragmentListener {
    void locationListLoaded();
    VolleyIntentService.ResultCode onCallComplete(Bundle callBundle, boolean showProgressDialog,
                                                  boolean retryUntilSuccess);
  }

}
