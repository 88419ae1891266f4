/*
 * Pages location search results for a map on the client, mPage and mResultsPerPage being inherited
 * fields. setParams stores the full result list and the search criteria, and updateLocations hands
 * the current page's slice to the listener's setLocations. Pressing Next past the loaded results
 * requests the next server page with the same criteria; results arrive in
 * onGetLocationSearchComplete, are appended to the list, and mAllPagesRead is set once the server
 * returns a short page or fails. refreshView decides which of the Prev and Next controls are
 * visible.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.data.model.json.GeocodeJson;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.LocationsJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;

import java.util.ArrayList;

public class MapFragment extends AblFragment {
	public interface MapFragmentListener extends IBaseFragmentListener {
		void setLocations(ArrayList<LocationJson> locations);
	}

	private MapFragmentListener getFragmentListener() {
		return (MapFragmentListener)mFragmentListener;
	}

	private TextView mPrevTextView;
	private View mPrevDivider;
	private TextView mNextTextView;
	private View mNextDivider;
	private View mDividerView;
	private ProgressBar mProgressBar;

	private boolean mShowPrevAndNext = false;
	private boolean mAllPagesRead;

	private String mName;
	private int[] mDeviceTypes;
	private int[] mAttributes;
	private Boolean mMusicChannelOnly;
	private GeocodeJson mGeocode;
	private ArrayList<LocationJson> mLocations;

	/**
	 * Number of pages the loaded list fills, rounded up: 25 items at 10 per page gives 24 / 10 + 1
	 * = 3; an empty list gives -1 / 10 + 1 = 1.
	 */
	private int mLastPage() {
		return ((mLocations.size() - 1) / mResultsPerPage) + 1;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mFragmentListener = (MapFragmentListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement MapFragmentListener");
		}
	}

	@Override
	public void onReceivedBundle(Bundle bundle) {
		if(bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.LOCATION_SEARCH_MAP) {
			onGetLocationSearchComplete(bundle);
		} else {
			super.onReceivedBundle(bundle);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map, container, false);

		mPrevTextView = (TextView)view.findViewById(R.id.tv_map_prev);
		mPrevDivider = view.findViewById(R.id.vw_map_prev);
		mNextTextView = (TextView)view.findViewById(R.id.tv_map_next);
		mNextDivider = view.findViewById(R.id.vw_map_next);
		mDividerView = view.findViewById(R.id.vw_divider);
		mProgressBar = (ProgressBar)view.findViewById(R.id.pb_divider);

		// The labels include the page size, such as the number of results a Prev or Next press
		// moves by.
		mPrevTextView.setText(getString(R.string.mapPrev, mResultsPerPage));
		mNextTextView.setText(getString(R.string.mapNext, mResultsPerPage));

		mPrevTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPrevClicked();
			}
		});
		mNextTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNextClicked();
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		refreshView();
	}

	@Override
	public void refreshView() {
		mProgressBar.setVisibility(View.GONE);
		mDividerView.setVisibility(View.VISIBLE);
		mPrevTextView.setEnabled(true);
		mNextTextView.setEnabled(true);

		if(mPage > 1 && mShowPrevAndNext) {
			mPrevTextView.setVisibility(View.VISIBLE);
			mPrevDivider.setVisibility(View.VISIBLE);
		} else {
			mPrevTextView.setVisibility(View.GONE);
			mPrevDivider.setVisibility(View.GONE);
		}
		// Next stays visible on the last loaded page while more results may exist, because
		// pressing it then fetches another server page.
		if((mAllPagesRead && mPage >= mLastPage()) || !mShowPrevAndNext) {
			mNextTextView.setVisibility(View.GONE);
			mNextDivider.setVisibility(View.GONE);
		} else {
			mNextTextView.setVisibility(View.VISIBLE);
			mNextDivider.setVisibility(View.VISIBLE);
		}

		// The shared divider is hidden only when neither control is visible.
		if(mPrevTextView.getVisibility() == View.GONE && mNextTextView.getVisibility() == View.GONE) {
			mDividerView.setVisibility(View.GONE);
		}
	}

	public void setParams(ArrayList<LocationJson> locations, boolean showPrevAndNext, boolean allPagesRead, int initialPage) {
		// Passes null for every search criterion; onNextClicked forwards these unchanged if it
		// needs another server page.
		setParams(locations, showPrevAndNext, allPagesRead, initialPage, null, null, null, null, null);
	}

	public void setParams(ArrayList<LocationJson> locations, boolean showPrevAndNext, boolean allPagesRead, int page, String name, int[] deviceTypes, int[] attributes, Boolean musicChannelOnly, GeocodeJson geocode) {
		mShowPrevAndNext = showPrevAndNext;
		mAllPagesRead = allPagesRead;
		mPage = page;
		mName = name;
		mDeviceTypes = deviceTypes;
		mAttributes = attributes;
		mMusicChannelOnly = musicChannelOnly;
		mGeocode = geocode;
		// The caller's list is kept, not copied, and later server pages are appended to it;
		// updateLocations then touches the views, so this must be called after onCreateView.
		mLocations = locations;
		updateLocations();
	}

	private void updateLocations() {
		// Example: page 3 at 10 per page gives indices 20 to 30, clipped to 25 for a 25-item list;
		// mPage must not exceed mLastPage, or fromIndex passes the end of the list.
		int fromIndex = (mPage - 1) * mResultsPerPage;
		int toIndex = fromIndex + mResultsPerPage;
		if(toIndex > mLocations.size()) {
			toIndex = mLocations.size();
		}
		refreshView();
		// The page slice is copied, so the listener's list does not change when later pages are
		// appended.
		getFragmentListener().setLocations(new ArrayList<>(mLocations.subList(fromIndex, toIndex)));
	}

	public void onPrevClicked() {
		// Not bounds-checked; it relies on Prev being hidden on page 1.
		mPage--;
		updateLocations();
	}

	public void onNextClicked() {
		if(mPage < mLastPage()) {
			mPage++;
			updateLocations();
		} else {
			// Shows progress and disables both controls until the request's result comes back.
			// Example: 20 loaded items at 10 per page makes mLastPage 2, so server page 3 is
			// requested.
			mProgressBar.setVisibility(View.VISIBLE);
			mDividerView.setVisibility(View.GONE);
			mPrevTextView.setEnabled(false);
			mNextTextView.setEnabled(false);
			RequestDispatcher.locationSearch(getActivity(), mName, mDeviceTypes, mAttributes, mMusicChannelOnly, mGeocode, mLastPage() + 1, mResultsPerPage, RequestDispatcher.RequestCode.LOCATION_SEARCH_MAP);
		}
	}

	private void onGetLocationSearchComplete(Bundle bundle) {
		if(getFragmentListener().onCallComplete(bundle, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
			Response response = bundle.getParcelable("result");
			LocationsJson locationsResult = (LocationsJson)(response.getResult());
			ArrayList<LocationJson> nextLocations = locationsResult.locations;
			// A page shorter than mResultsPerPage, including an empty one, means the server has no
			// further results.
			if(nextLocations.size() == 0 || nextLocations.size() < mResultsPerPage) {
				mAllPagesRead = true;
			}
			mLocations.addAll(nextLocations);
			// If the appended results created a later page, onNextClicked now simply advances;
			// otherwise the current page is redrawn, which re-enables the controls and hides Next.
			if(mPage < mLastPage()) {
				onNextClicked();
			} else {
				updateLocations();
			}
		} else {
			// On failure, marking all pages read hides Next, so the user cannot keep pressing it
			// to repeat the request.
			mAllPagesRead = true;
			updateLocations();
		}
	}
}
