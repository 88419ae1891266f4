/*
 * Shows the signed-in user's favorite locations in a swipe-refreshable list and passes the one the
 * user taps to Util.selectLocation. A resume or a swipe calls refreshData, which does nothing
 * while the adapter is loading and otherwise calls refreshView. refreshView either asks
 * RequestDispatcher for the favorites or shows a sign-in prompt. The reply comes back through
 * onReceivedBundle, which rebuilds the adapter with clearData, fills it, caches the list with
 * StorageManager and then picks a list state or a message. A SET_FAVORITE_LOCATION reply starts
 * another refresh.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.LocationAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomListAdapter;
import com.bradanix.GarroRix.components.customloadingview.CustomListView;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.json.LocationJson;
import com.bradanix.GarroRix.data.model.json.LocationsJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.StorageManager;
import com.bradanix.GarroRix.util.Util;
import com.bradanix.analytics.EventManager;

public class RewriteFavoriteLocationsFragment extends AblFragment implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Back-stack name handed to Util.selectLocation when a favorite is chosen.
	 */
	private static String BACK_STACK_TAG = "RewriteFavoriteLocationsFragment.onLocationSelected";

	protected CustomListView locationListView;
	protected LocationAdapter locationListAdapter;

	protected IBaseFragmentListener getFragmentListener()
	{
		return mFragmentListener;
	}

	//region Constructor and Activity Override Methods
	protected LocationAdapter getNewLocationAdapter()
	{
		LocationAdapter adapter = null;
		// Taps are routed to onLocationSelected. onLoadMore is left empty because all favorites
		// arrive in one response and the adapter reports no more items.
		CustomListAdapter.CustomListAdapterListener listener = new CustomListAdapter.CustomListAdapterListener()
		{
			@Override
			public void onItemSelected(Object item)
			{
				RewriteFavoriteLocationsFragment.this.onLocationSelected((LocationJson)item);
			}

			@Override
			public void onLoadMore(int startIndex, int pageSize)
			{

			}
		};

		LocationAdapter.LocationAdapterListener locationAdapterListener = new LocationAdapter.LocationAdapterListener()
		{
			// Switches the host to tab index 3, so the host must be a RewriteActivity.
			@Override
			public void showAuthentication()
			{
				((RewriteActivity)getActivity()).selectTab(3);
			}
		};

		adapter = new LocationAdapter(false, mResultsPerPage, listener, locationAdapterListener);
		// No paging: the adapter never asks for further pages.
		adapter.setHasMoreItems(false);
		return adapter;
	}

	@Override
	public void onAttach(Activity activity)
	{
		// mFragmentListener is read later by onLocationSelected and
		// onGetFavoriteLocationsComplete, so it must be set here before any request reply arrives.
		super.onAttach(activity);
		//Attempt to initialize mFragmentListener
		try
		{
			//If the activity that attached us properly implements the IBaseFragmentListener interface,
			//we will be able to cast the passed activity as an IBaseFragmentListener
			mFragmentListener = (IBaseFragmentListener)activity;
		}
		catch(ClassCastException e)
		{
			//catch the exception giving a detailed message
			throw new ClassCastException(activity.toString() +
					" must implement IBaseFragmentListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.rewrite_fragment_favorite_locations, container, false);
		locationListView = (CustomListView)view.findViewById(R.id.lv_favorite_locations);
		// onCreate runs before onCreateView, so the adapter set here already exists.
		locationListView.setAdapter(locationListAdapter);
		// The swipe gesture goes through refreshData, so the loading guard also applies to swipes.
		// The fragment's own onRefresh is not the listener wired here.
		locationListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				refreshData();
			}
		});
		locationListView.setSwipeRefreshEnabled(true);

		Util.createAndSetDivider(getActivity(), getResources().getDisplayMetrics(), locationListView, 72, R.attr.themeColorDivider, 2);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		locationListAdapter = getNewLocationAdapter();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Every resume reloads the favorites from the server when the user is signed in.
		refreshData();
	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void refreshData()
	{
		// Prevents a second request from starting while one is still loading.
		if(locationListAdapter.isLoading())
		{
			return;
		}

		refreshView();
	}

	//endregion

	@Override
	public void refreshView()
	{
		RewriteActivity activity = (RewriteActivity)getActivity();

		// Stops when the fragment is detached (getActivity is null) or when the activity's current
		// tab is not a RewritePlayMusicLocationsFragment. The cast needs the host to be a
		// RewriteActivity.
		if(activity == null || !(activity.currentTab instanceof RewritePlayMusicLocationsFragment))
		{
			// only refresh the view if we're still on this tab
			return;
		}

		if(SharedPrefManager.isAuthenticated())
		{
			// The list stays in LOADING until the reply reaches onReceivedBundle.
			locationListView.setState(CustomLoadingView.LoadingViewState.LOADING);
			RequestDispatcher.getFavoriteLocations(getActivity());
		}
		else
		{
			// showMessage sets the INFO state. The state is then switched to INFO_BUTTON below so
			// that the sign-in button appears with the message.
			showMessage(R.string.favoriteLocationsNotSignedInMessage);
			locationListView.setInfoButtonText(getString(R.string.signIn));
			locationListView.setInfoOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					((RewriteActivity)getActivity()).selectTab(RewriteActivity.ACCOUNT_TAB);
				}
			});
			locationListView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
		}
	}

	private void onLocationSelected(LocationJson location)
	{
		// Called before the static dataContainer is written; its return value is not used.
		EventManager.getInstance(Applic.getContext());
		EventManager.dataContainer.checkinSource = "Favorites";

		Util.selectLocation(this, getFragmentListener(), location, BACK_STACK_TAG);
	}

	@Override
	public void onReceivedBundle(Bundle receivedBundle)
	{
		// Replies are told apart by the "requestCode" value. Codes not handled here go to the base
		// class.
		if(receivedBundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.GET_FAVORITE_LOCATIONS)
		{
			onGetFavoriteLocationsComplete(receivedBundle);
		}
		else if(receivedBundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.SET_FAVORITE_LOCATION)
		{
			refreshData();
		}
		else
		{
			super.onReceivedBundle(receivedBundle);
		}
	}

	private void onGetFavoriteLocationsComplete(Bundle receivedBundle)
	{
		// onCallComplete turns the reply bundle into the result code that decides the branch
		// below.
		VolleyIntentService.ResultCode response = getFragmentListener().onCallComplete(receivedBundle, true, true);

		// Clearing happens before branching, so old items are gone whatever the result. For a code
		// other than SUCCESS, TIMEOUT or WEB_ERROR, no state is set after this.
		clearData();

		if(response == VolleyIntentService.ResultCode.SUCCESS)
		{
			LocationsJson favoriteLocationsJson = (LocationsJson)((Response)receivedBundle.getParcelable("result")).getResult();

			// An empty result adds nothing, and showList then shows the no-content message because
			// the adapter is empty.
			if(favoriteLocationsJson.locations.size() != 0)
			{
				locationListAdapter.addItems(favoriteLocationsJson.locations);
			}

			showList();
			// The received list is saved locally even when it is empty.
			StorageManager.saveFavoriteLocations(getActivity(), favoriteLocationsJson.locations);
		}
		else if(response == VolleyIntentService.ResultCode.TIMEOUT)
		{
			// A timeout shows the server-error text when the internet is reachable, and the
			// connectivity info text when it is not.
			if(Util.isInternetAvailable())
			{
				showMessage(R.string.homeLocationServicesServerError);
			}
			else
			{
				showMessage(R.string.homeLocationServices1Info);
			}
		}
		else if(response == VolleyIntentService.ResultCode.WEB_ERROR)
		{
			showMessage(R.string.homeLocationServices1Info);
		}
	}

	protected void clearData()
	{
		// Resets paging to page 1 and puts a fresh adapter on the list instead of reusing the old
		// one. Nothing happens if no adapter has been set yet.
		if(locationListView.getAdapter() != null)
		{
			mPage = 1;
			locationListAdapter.removeAllItems();
			locationListAdapter = getNewLocationAdapter();
			locationListView.setAdapter(locationListAdapter);
		}
	}

	private void showMessage(int messageId)
	{
		// getString needs the fragment to be attached, so the message is skipped when it is not.
		if(isAdded())
		{
			locationListView.setInfo(getString(messageId));
			locationListView.setState(CustomLoadingView.LoadingViewState.INFO);
			locationListAdapter.notifyDataSetChanged();
		}
	}

	public void showList()
	{
		locationListAdapter.notifyDataSetChanged();

		// The checks run in a fixed order: not signed in, then empty, then the normal list.
		// Sign-in status here comes from Util.isAuthenticated.
		if(!Util.isAuthenticated())
		{
			showMessage(R.string.favoriteLocationsNotSignedInMessage);
			locationListView.setInfoButtonText(getString(R.string.signIn));
			locationListView.setInfoOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					((RewriteActivity)getActivity()).selectTab(RewriteActivity.ACCOUNT_TAB);
				}
			});
			locationListView.setState(CustomLoadingView.LoadingViewState.INFO_BUTTON);
		}
		else if(locationListAdapter.isEmpty())
		{
			showMessage(R.string.favoriteLocationsNoContentMessage);
		}
		else
		{
			locationListView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
		}
	}
}
