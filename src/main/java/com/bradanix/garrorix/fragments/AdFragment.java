/*
 * Shows one ad image inside its host screen and tells a listener whether a server ad is available.
 * While resumed, it listens on a local broadcast channel. Requests go out through
 * RequestDispatcher.getAd, and replies that carry this fragment's request code are turned into an
 * AdJson and passed to setAd. setAd loads the image, sets up the click action or falls back to a
 * static banner. Visibility then follows redrawHeight and the image view's load callbacks, which
 * are only hooked up between onResume and onPause.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.AlbumActivity;
import com.bradanix.GarroRix.activities.ArtistActivity;
import com.bradanix.GarroRix.activities.WebActivity;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.AsyncImageView;
import com.bradanix.GarroRix.data.model.json.AdJson;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.UserJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.SharedPrefManager;

import java.util.Locale;

public class AdFragment extends Fragment implements AsyncImageView.ImageViewLoadHandler {
    /**
     * Each constant has a fixed numeric code, e.g. RECEIPT maps to 2; onAttach below always
     * selects RECEIPT.
     */
    public enum ContainerActivity {
        MUSIC_SEARCH (0),
        BROWSE_MUSIC (1),
        RECEIPT (2);

        private int type;

        ContainerActivity(int type) {
            this.type = type;
        }

        public int getNumericType() {
            return this.type;
        }
    }

    public interface AdFragmentListener {
        void adIsAvailable(boolean isAvailable);
    }

    private ContainerActivity mContainerActivity;
    private AdFragmentListener mListener;

    /**
     * The request code this fragment owns; replies on the shared broadcast channel that carry any
     * other code are ignored.
     */
    private RequestDispatcher.RequestCode mRequestCode;
    private boolean mCallMade = false;

    private AsyncImageView mAdImageView;

    private AdJson mAd;

    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            if (b != null) {
                onReceivedBundle(b);
            }
        }
    };
    protected void onReceivedBundle(Bundle b) {
        RequestDispatcher.RequestCode requestCode = (RequestDispatcher.RequestCode)b.getSerializable("requestCode");
        // Several screens share the same broadcast action, so matching the request code keeps
        // replies to other requests from replacing the ad.
        if (requestCode == mRequestCode) {
            onGetAdComplete(b);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Every attach picks the receipt placement, so both the fallback-banner rule in setAd and
        // the request code sent by updateAdForLocation follow from this.
        mContainerActivity = ContainerActivity.RECEIPT;
        mRequestCode = RequestDispatcher.RequestCode.GET_AD_RECEIPT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ad, container, false);
        this.mAdImageView = (AsyncImageView)v.findViewById(R.id.ad_image_view);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so replies that arrive while paused are not
        // received; onResume then redraws from the last stored mAd instead.
        LocalBroadcastManager.getInstance(Applic.getContext()).registerReceiver(mReceiver, new IntentFilter("com.bradanix.GarroRix.data.service.notification.VOLLEY"));
        mAdImageView.loadHandler = this;

        mCallMade = false;
        // Re-applies the last stored ad; before any reply mAd is null, so the first resume shows
        // the fallback banner.
        setAd(mAd);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAdImageView.loadHandler = null;

        LocalBroadcastManager.getInstance(Applic.getContext()).unregisterReceiver(mReceiver);
    }

    public void setAdFragmentListener(AdFragmentListener listener) {
        mListener = listener;
    }

    public void updateAdForLocation(int locationId, int clipId, int placementId) {
        // Only sends the request; the reply comes back later through the receiver and reaches
        // setAd via onGetAdComplete.
        RequestDispatcher.getAd(getContext(), mRequestCode, locationId, clipId, placementId);
    }

    private void setAd(AdJson ad) {
        boolean adIsVisible = true;

        // An ad without a url counts as no ad, and mAd keeps whatever was stored before, so a
        // later redrawHeight() still reflects the previous ad.
        if (ad != null && ad.url != null) {
            mAd = ad;

            mAdImageView.fetchImage(mAd.url, getContext());

            if (mAd.action != null) {
                mAdImageView.setClickable(true);

                mAdImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Action kinds not listed here do nothing on tap; the action value is used
                        // as a url for WEBSITE and as a numeric id for ARTIST and ALBUM.
                        switch (AdJson.AdAction.getFromId(mAd.action.adAction)) {
                            case WEBSITE:
                                openWebView(mAd.action.value);
                                break;
                            case ARTIST:
                                openArtistDetailsView(mAd.action.value);
                                break;
                            case ALBUM:
                                openAlbumDetailsView(mAd.action.value);
                                break;
                        }
                    }
                });
            } else {
                mAdImageView.setClickable(false);
            }
        } else {
            adIsVisible = false;
            // With no ad the listener is told false, but the music-search and receipt screens
            // still fill the slot with a static banner that opens a web page.
            if (mContainerActivity == ContainerActivity.MUSIC_SEARCH || mContainerActivity == ContainerActivity.RECEIPT) {
                mAdImageView.setVisibility(View.VISIBLE);
                mAdImageView.setClickable(true);
                mAdImageView.setImageResource(R.drawable.facebook_banner);
                mAdImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("webUrl", "https://www.facebook.com/examplepage");
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                mAdImageView.setVisibility(View.GONE);
            }
        }

        // For a new ad the final visibility comes from mAd here. The no-ad branches above set the
        // visibility themselves.
        if (adIsVisible) {
            redrawHeight();
        }

        if (mListener != null) {
            // The listener hears true only when a non-null ad with a non-null url was applied; a
            // null ad and a url-less ad both report false.
            mListener.adIsAvailable(ad == null ? false : adIsVisible);
        }
    }

    private void openWebView(String url) {
        // Nothing opens unless a location is checked in; the device and user ids become empty
        // strings when absent.
        LocationJson clippedInLocation = SharedPrefManager.getCheckedInLocation(getActivity());
        if (clippedInLocation != null) {
            UserJson user = SharedPrefManager.getUser();
            DeviceJson clippedInDevice = SharedPrefManager.getCheckedInDevice();

            String getString = SharedPrefManager.getString("rootUrl", "https://mobile.server.example/mobileserver/mobile/");
            // The tapped url is wrapped in the server's ad/click address: with root R, url "a b",
            // location 5 and ad 9 it becomes R + "ad/click/?url=a%20b&locationId=5&clipId=9&…". R
            // comes from the "rootUrl" preference, with the shown default.
            String fixedUrl = String.format(Locale.ENGLISH,
                    "%1$sad/click/?url=%2$s&locationId=%3$s&clipId=%4$s&deviceType=MobileDeviceBarLink&jukeboxId=%5$s&userId=%6$s",
                    getString, Uri.encode(url), String.valueOf(clippedInLocation.id), String.valueOf(mAd.id),
                    clippedInDevice != null ? String.valueOf(clippedInDevice.deviceId) : "",
                    user != null ? String.valueOf(user.id) : "");

            // The store-locator link is opened by an external app; other links
            // open in WebActivity.
            if (url.equalsIgnoreCase("https://www.carrier.example/store-locator")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(fixedUrl));
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webUrl", fixedUrl);
                startActivityForResult(intent, 0);
            }
        }
    }

    private void openArtistDetailsView(String artistKey) {
        ArtistJson artistJson = new ArtistJson();
        // artistKey must be a decimal integer string, e.g. "42" gives artistId 42;
        // Integer.parseInt throws NumberFormatException otherwise.
        artistJson.artistId = Integer.parseInt(artistKey);
        Intent intent = new Intent(getActivity(), ArtistActivity.class);
        intent.putExtra("artistArtist", artistJson);
        startActivityForResult(intent, 0);
    }

    private void openAlbumDetailsView(String albumKey) {
        AlbumJson albumJson = new AlbumJson();
        // Same parsing rule as for artists: the key must be a decimal integer string.
        albumJson.albumId = Integer.parseInt(albumKey);
        Intent intent = new Intent(getActivity(), AlbumActivity.class);
        intent.putExtra("albumAlbum", albumJson);
        startActivityForResult(intent, 0);
    }

    private void onGetAdComplete(Bundle b) {
        VolleyIntentService.ResultCode resultCode = (VolleyIntentService.ResultCode)b.getSerializable("resultCode");
        // Any result code other than SUCCESS takes the no-ad path through setAd(null).
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            Response response = (Response)b.getParcelable("result");
            setAd((AdJson) response.getResult());
        } else {
            setAd(null);
        }
    }

    public void redrawHeight() {
        // An empty url counts as no ad here, even though setAd accepts it and still calls
        // fetchImage.
        boolean isVisible = mAd != null && mAd.url != null && !mAd.url.isEmpty();

        redrawHeight(isVisible);
    }

    public void redrawHeight(boolean isVisible) {
        // Only the visibility changes; GONE removes the view from layout so the slot takes no
        // height, and VISIBLE restores it.
        mAdImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // ==================================================================
    // AsyncImageView.ImageViewLoadHandler Interface Methods ============
    // ==================================================================

    @Override
    public void onImageLoadSuccess() {
        // The load handler is attached in onResume and detached in onPause; while attached, a
        // loaded image shows the view and a load error hides it.
        redrawHeight(true);
    }

    @Override
    public void onImageLoadError() {
        redrawHeight(false);
    }
}
