/*
 * Runs a music search screen that shows up to three recent queries as tappable suggestions, then
 * replaces them with child fragments for artist, song and, when enabled, album results. A query
 * submitted in the action bar's SearchView, or a tapped suggestion, goes through submitSearch,
 * which resets paging and dispatches RequestDispatcher.musicSearch. The reply comes back through
 * onReceivedBundle and onMusicSearchComplete into onReceivedSearchResults. The shared field
 * submittedQuery decides the mode: null means the search box and suggestions are showing, non-null
 * means results are showing and tapping the action bar's custom view reopens the search. Recent
 * queries are kept oldest first as a string list under "recentSearches" in shared preferences.
 */
package com.bradanix.GarroRix.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.RewriteSuggestionAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.customloadingview.CustomLoadingView;
import com.bradanix.GarroRix.data.model.Suggestion;
import com.bradanix.GarroRix.data.model.json.AlbumJson;
import com.bradanix.GarroRix.data.model.json.ArtistJson;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.model.json.SongJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.staticdef.Config;
import com.bradanix.GarroRix.util.BarLinkEventUtil;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class RewriteSearchFragment extends AblFragment implements RewriteSuggestionAdapter.RewriteSuggestionAdapterListener {

    /**
     * Views and information
     */
    View rootView;
    LinearLayout searchContainer;
    LinearLayout searchResultsContainer;
    LinearLayout suggestionsContainer;
    CustomLoadingView customLoadingView;
    SearchView searchView;
    /**
     * Assigned only in onCreateOptionsMenu while no query is submitted, so showSearchView and
     * onReceivedSearchResults need the options menu to have been created first.
     */
    public MenuItem searchMenuItem;
    /**
     * Null until a search is submitted, and null again after showSearchView; most action bar and
     * menu choices below branch on it.
     */
    String submittedQuery;

    /**
     * Suggestions List view
     */
    ListView suggestionsListView;
    RewriteSuggestionAdapter suggestionAdapter;

    /**
     * Results Fragments
     */
    RewriteArtistSearchResultsFragment artistSearchResultsFragment;
    /**
     * Recreated for every result set in onReceivedSearchResults; the previous instances only have
     * their adapters emptied before the new ones replace them.
     */
    RewriteAlbumSearchResultsFragment albumSearchResultsFragment;
    RewriteSongSearchResultsFragment songSearchResultsFragment;

    public RewriteSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the inherited listener reference that onAttach fills from the host activity.
     */
    private IBaseFragmentListener getFragmentListener() {
        return mFragmentListener;
    }

    /*********************************************************************************************/
    /*                                        Setup                                              */
    /*********************************************************************************************/

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a message naming the
            // activity, rather than later at the first callback.
            mFragmentListener = (IBaseFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IBaseFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.rewrite_fragment_search, container, false);
        // Passing false only recolors the action bar background; the location label is recolored
        // only once a query exists.
        changeSearchBackgroundColor(false);

        customLoadingView = (CustomLoadingView)rootView.findViewById(R.id.clv_location_search);
        // The two strings, joined by a space, form the message shown when onReceivedSearchResults
        // sets the INFO state.
        customLoadingView.setInfo(String.format("%s %s",getString(R.string.infoTextNoResults), getString(R.string.infoTextSearchOnlyApproved)));
        searchContainer = (LinearLayout)rootView.findViewById(R.id.ll_search_container);
        suggestionsContainer = (LinearLayout)rootView.findViewById(R.id.ll_suggestions_container);
        searchResultsContainer = (LinearLayout)rootView.findViewById(R.id.ll_search_results_container);

        suggestionsListView = (ListView)rootView.findViewById(R.id.lv_suggestions);
        // The fragment always starts in suggestion mode, with results hidden until a search
        // succeeds.
        searchResultsContainer.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.VISIBLE);

        //Set up adapter
        suggestionAdapter = new RewriteSuggestionAdapter(getActivity(), R.layout.list_item_suggestion, R.id.tv_suggestion_list_item, getSuggestions(), this);
        suggestionsListView.setAdapter(suggestionAdapter);
        // Called again in updateSuggestions after every change to the list contents, so the list
        // and its height stay in step.
        Util.setListViewHeightBasedOnChildren(suggestionsListView);


        searchContainer.setBackgroundColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorBottomSheetBkgd));
        // The LOADING_HIDE_CONTENT, INFO and DEFAULT states set later act on this container.
        customLoadingView.setContentView(searchContainer);

        return rootView;
    }

    /**
     * initial is true only when a query has been submitted; in that case the action bar is
     * expected to have a custom view, because getCustomView is used without a null check.
     */
    private void changeSearchBackgroundColor(boolean initial) {

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (initial) {
            if (actionBar.getCustomView().findViewById(R.id.tv_action_bar_location) != null)
                ((TextView)actionBar.getCustomView().findViewById(R.id.tv_action_bar_location))
                        .setTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorPrimaryText));
        }
        actionBar.setBackgroundDrawable(new ColorDrawable(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorBottomSheetBkgd)));
        actionBar.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        RewriteActivity activity = (RewriteActivity) getActivity();
        if (activity != null) {
            // Refreshes only when the host's current tab is a RewritePlayMusicLocationsFragment;
            // otherwise resuming leaves the view as it was.
            if (activity.currentTab instanceof RewritePlayMusicLocationsFragment) {
                refreshView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the inherited refresh flag that refreshView sets; passing true to
        // manageTextViewClick always removes the custom view's click listener, whatever
        // submittedQuery holds.
        canRefreshFromResume = false;
        manageTextViewClick(true);
    }

    // Called when the options menu is created
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rewrite_menu_search, menu);

        // With a query already submitted, the menu is only inflated, and searchView and
        // searchMenuItem keep their earlier references and listeners.
        if (submittedQuery == null) {
            // Get the menu item.
            searchMenuItem = menu.findItem(R.id.action_search);
            // Get the SearchView.
            searchView = (SearchView) searchMenuItem.getActionView();
            // Opens the field expanded instead of as an icon, so the user can type straight away.
            searchView.setIconified(false);
            searchView.setIconifiedByDefault(false);

            searchView.setBackgroundColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorBottomSheetBkgd));
            // The inner plate of the SearchView has its own background, so it is colored
            // separately from the outer view.
            searchView.findViewById(R.id.search_plate).setBackgroundColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorBottomSheetBkgd));
            if (Config.ALBUM_SEARCH_ENABLED) {
                searchView.setQueryHint(getString(R.string.searchHintAlbums));
            } else {
                searchView.setQueryHint(getString(R.string.searchHint));
            }

            // Set magnifying glass to null
            ImageView magImage = (ImageView) searchView.findViewById(R.id.search_mag_icon);
            // Removes the magnifying glass drawable from the expanded field.
            magImage.setImageDrawable(null);

            // Walks the SearchView's children recursively and recolors every TextView it finds,
            // including the query field and its hint.
            changeSearchViewTextColor(searchView);

            // The expand listener is registered further down, so this expansion runs before it
            // exists and does not reach it.
            searchMenuItem.expandActionView();
            changeSearchBackgroundColor(false);

            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focusing the query field switches back to suggestion mode; losing focus
                    // changes nothing.
                    if (hasFocus) {
                        suggestionsContainer.setVisibility(View.VISIBLE);
                        searchResultsContainer.setVisibility(View.GONE);
                    }
                }
            });

            // handling submission of search queries
            // this implements the SearchView.OnQueryTextListener
            searchView.setOnQueryTextListener(
                    new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {
                            // The query is stored before the search starts, so the
                            // updateSuggestions call inside submitSearch already lists it first.
                            addQueryToRecentSearches(query);
                            submitSearch(query);
                            // Returning false leaves the SearchView free to run its own default
                            // submit handling as well.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            return false;
                        }
                    });

            MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                    new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            // If no query was submitted, collapsing the search leaves this tab.
                            if (submittedQuery == null){
                                Util.popTabStack(getActivity());
                            }
                            // Returning true lets the collapse go ahead in both cases.
                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            return true;
                        }
                    });
        }
    }

    /**
     * Reached by tapping the action bar's custom view once results are shown; it returns to
     * suggestion mode and reloads the list from preferences.
     */
    public void showSearchView() {
        submittedQuery = null;
        searchResultsContainer.setVisibility(View.GONE);
        suggestionsContainer.setVisibility(View.VISIBLE);
        displayActionBar(null, null, true, true);
        // With submittedQuery now null, this removes the custom view's click listener rather than
        // setting one.
        manageTextViewClick(false);
        searchMenuItem.expandActionView();
        updateSuggestions();
    }

    private void updateSuggestions() {
        suggestionAdapter.clear();
        suggestionAdapter.addAll(getSuggestions());
        suggestionAdapter.notifyDataSetChanged();
        Util.setListViewHeightBasedOnChildren(suggestionsListView);
    }

    private void submitSearch(String query) {
        // Iconifying and then clearing focus closes the search field before the results request
        // goes out.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        }
        searchView.clearFocus();
        suggestionsContainer.setVisibility(View.GONE);
        submittedQuery = query;
        // For any non-null query the last argument is false, and changeSearchBackgroundColor
        // receives true.
        displayActionBar(submittedQuery, null, true, submittedQuery == null);
        changeSearchBackgroundColor(submittedQuery != null);
        // Reloads suggestions so that a query just added to recent searches appears at the top.
        updateSuggestions();

        customLoadingView.setState(CustomLoadingView.LoadingViewState.LOADING_HIDE_CONTENT);
        // Begin first page
        mPage = 1;
        mDisplayPage = 0;
        // Page size comes from the inherited mResultsPerPage.
        RequestDispatcher.musicSearch(getActivity(), submittedQuery, mPage, mResultsPerPage);
    }

    @Override
    public void onReceivedBundle(Bundle bundle) {
        super.onReceivedBundle(bundle);
        // Only music search replies are handled here. Comparing with == works because an enum
        // constant keeps its identity after deserialization.
        if (bundle.getSerializable("requestCode") == RequestDispatcher.RequestCode.MUSIC_SEARCH)
            onMusicSearchComplete(bundle);
    }

    private void onMusicSearchComplete(Bundle bundle) {
        VolleyIntentService.ResultCode resultCode = getFragmentListener().onCallComplete(bundle, true, true);
        if (resultCode == VolleyIntentService.ResultCode.SUCCESS) {
            // Replies for a page that has already been displayed are dropped, as in the worked
            // example in submitSearch.
            if (mDisplayPage == mPage - 1) {
                mDisplayPage++;
                Response response = bundle.getParcelable("result");
                MediaJson mediaJson = (MediaJson) response.getResult();
                onReceivedSearchResults(mediaJson);
            }
        } else {
            // On failure the method gets null, which skips every view change and only logs the
            // search with a count of 0.
            onReceivedSearchResults(null);
        }
    }


    public void onReceivedSearchResults(MediaJson mediaJson) {
        // The lists start empty, so a null mediaJson still produces a result count of 0 below.
        ArrayList<ArtistJson> artists = new ArrayList<>();
        ArrayList<SongJson> songs = new ArrayList<>();
        ArrayList<AlbumJson> albums = new ArrayList<>();

        if (mediaJson != null) {
            artists = mediaJson.artists != null ? mediaJson.artists : new ArrayList<ArtistJson>();
            songs = mediaJson.songs != null ? mediaJson.songs : new ArrayList<SongJson>();
            // Unlike artists and songs, albums may stay null here; the info-state check and the
            // album count below allow for that.
            albums = mediaJson.albums;

            searchResultsContainer.setVisibility(View.VISIBLE);
            // Collapsing the action view calls onMenuItemActionCollapse, but submittedQuery is
            // already non-null, so the tab is not popped.
            searchMenuItem.collapseActionView();
            displayActionBar(submittedQuery, null, true, false);
            // With a query set, this makes a tap on the action bar's custom view call
            // showSearchView.
            manageTextViewClick(false);
            changeSearchBackgroundColor(true);

            // Clear adapter list
            if (artistSearchResultsFragment != null && artistSearchResultsFragment.artistAdapter != null) {
                artistSearchResultsFragment.artistAdapter.removeAllItems();
                artistSearchResultsFragment.artistAdapter.notifyDataSetChanged();
            }
            if (songSearchResultsFragment != null && songSearchResultsFragment.songAdapter != null) {
                songSearchResultsFragment.songAdapter.removeAllItems();
                songSearchResultsFragment.songAdapter.notifyDataSetChanged();
            }
            if (Config.ALBUM_SEARCH_ENABLED) {
                if (albumSearchResultsFragment != null) {
                    albumSearchResultsFragment.albumAdapter.removeAllItems();
                    albumSearchResultsFragment.albumAdapter.notifyDataSetChanged();
                }
            }

            // The first fragment in the transaction uses replace, which clears the container, and
            // the rest use add. For example, with 0 artists and 5 songs, the song fragment
            // replaces and is marked first, and the album fragment is added after it. With 2
            // artists, artists replace and songs and albums are added.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            //If there are artists show the artist tab
            if (artists.size() > 0) {
                artistSearchResultsFragment = RewriteArtistSearchResultsFragment.newInstance(artists, submittedQuery);
                transaction.replace(R.id.ll_search_results_container, artistSearchResultsFragment);
            }
            // Show the songs tab
            songSearchResultsFragment = RewriteSongSearchResultsFragment.newInstance(songs, submittedQuery);
            if (artists.size() == 0) {
                songSearchResultsFragment.isFirstFragment = true;
                transaction.replace(R.id.ll_search_results_container, songSearchResultsFragment);
            } else {
                songSearchResultsFragment.isFirstFragment = false;
                transaction.add(R.id.ll_search_results_container, songSearchResultsFragment);
            }

            // Show the albums tab
            if (Config.ALBUM_SEARCH_ENABLED) {
                albumSearchResultsFragment = RewriteAlbumSearchResultsFragment.newInstance(albums, submittedQuery);

                // Albums become the first fragment only when both artists and songs are empty.
                if (artists.size() == 0 && songs.size() == 0) {
                    albumSearchResultsFragment.isFirstFragment = true;
                    transaction.replace(R.id.ll_search_results_container, albumSearchResultsFragment);
                } else {
                    albumSearchResultsFragment.isFirstFragment = false;
                    transaction.add(R.id.ll_search_results_container, albumSearchResultsFragment);
                }
            }

            // commit schedules the transaction rather than running it immediately, so the child
            // fragments may not yet be laid out when this method returns.
            transaction.commit();

            // Each result set adds its own listener. It reads the songSearchResultsFragment field
            // on every call, so it always asks the current song fragment, and stays attached until
            // redrawHeight returns true.
            searchContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Keep listening until the song results have redrawn their height
                    if (songSearchResultsFragment.redrawHeight()) {
                        searchContainer.removeOnLayoutChangeListener(this);
                    }
                }
            });

            // The info ("no results") state looks at artists and songs, and at albums when album
            // search is enabled.
            if (artists.size() == 0 && songs.size() == 0
                    && (!Config.ALBUM_SEARCH_ENABLED || albums == null || albums.size() == 0)) {
                // INFO shows the no-results message set in onCreateView; DEFAULT shows the
                // results.
                customLoadingView.setState(CustomLoadingView.LoadingViewState.INFO);
            } else {
                customLoadingView.setState(CustomLoadingView.LoadingViewState.DEFAULT);
            }
        }
        // The null checks matter only for albums. Albums are counted even when album search is
        // disabled.
        int artistSize = artists != null ? artists.size() : 0;
        int songSize = songs != null ? songs.size() : 0;
        int albumSize = albums != null ? albums.size() : 0;

        // For example, 2 artists, 5 songs and null albums log 7 results.
        int searchResults = artistSize + songSize + albumSize;

        // Log Search event
        BarLinkEventUtil.sendSearchEvent(Applic.getContext(), submittedQuery, searchResults, SharedPrefManager.getGeocode(), SharedPrefManager.getCheckedInLocation());
    }

    /**
     * The arguments bundle is empty but is set so that getArguments does not return null.
     */
    public static RewriteSearchFragment newInstance() {
        RewriteSearchFragment fragment = new RewriteSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /*********************************************************************************************/
    /*                                Suggestion Methods                                         */
    /*********************************************************************************************/

    public ArrayList<Suggestion> getSuggestions(){
        // Stored oldest first. For example, [a, b, c, d, e] keeps subList(2, 5) = [c, d, e] and
        // reverses it to [e, d, c].
        ArrayList<String> suggestionStrings = SharedPrefManager.getStringArrayPref(getContext(), "recentSearches");
        if (suggestionStrings == null || suggestionStrings.isEmpty())
            return new ArrayList<>();
        else if (suggestionStrings.size() > 3) {
            // Return only the three most recent, newest first
            ArrayList<String> trimmedList = new ArrayList<>(suggestionStrings.subList(suggestionStrings.size() - 3, suggestionStrings.size()));
            Collections.reverse(trimmedList);
            return convertToSuggestionList(trimmedList);
        } else {
            Collections.reverse(suggestionStrings);
            return convertToSuggestionList(suggestionStrings);
        }
    }

    /**
     * Wraps each query string in a Suggestion, keeping the order of the list.
     */
    private ArrayList<Suggestion> convertToSuggestionList(ArrayList<String> queries) {

        ArrayList<Suggestion> suggestions = new ArrayList<>();
        for (int i = 0; i < queries.size(); i++){
            suggestions.add(new Suggestion(queries.get(i)));
        }
        return suggestions;
    }

    public void addQueryToRecentSearches(String query){
        ArrayList<String> recentSearches = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");
        if (recentSearches == null) {
            recentSearches = new ArrayList<>();
        }
        // A repeated query is moved to the end, the newest position: [a, b, c] plus b gives [a, c,
        // b]. No cap is applied here; only getSuggestions limits the display to three.
        if (recentSearches.contains(query))
            recentSearches.remove(query);
        recentSearches.add(query);
        SharedPrefManager.setStringArrayPref(getActivity(), "recentSearches", recentSearches);
    }

    /**
     * The index refers to the stored, oldest-first list, not the reversed order shown on screen.
     * The preference must exist and the index must be in range.
     */
    protected void removeFromRecentSuggestions(int selection) {
        ArrayList<String> trimmedList = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");
        trimmedList.remove(selection);
        SharedPrefManager.setStringArrayPref(getActivity(), "recentSearches", trimmedList);
    }

    public void removeFromRecentSuggestions(String query) {
        ArrayList<String> trimmedList = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");
        // A query that is not stored returns -1 and nothing is written back.
        int index = trimmedList.indexOf(query);
        if (index == -1)
            return;
        // index is an int, so this calls the index overload above, not this String version.
        removeFromRecentSuggestions(index);
    }


    /*********************************************************************************************/
    /*                     Rewrite Suggestion Adapter Listener Methods                           */
    /*********************************************************************************************/

    @Override
    public void onItemClicked(String s) {
        // A tapped suggestion is searched directly and is not moved to the front of the recent
        // searches.
        submitSearch(s);
        Util.hideKeyboard(searchView);
    }

    @Override
    public void onDeleteClicked(String s) {
        // Deletes by query text, then rebuilds the visible list from preferences.
        removeFromRecentSuggestions(s);
        updateSuggestions();
    }

    private void changeSearchViewTextColor(View view) {
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorPrimaryText));
                ((TextView) view).setHintTextColor(Util.fetchColorFromAttribute(getActivity(), R.attr.themeColorPrimaryText));
                return;
            } else if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    changeSearchViewTextColor(viewGroup.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void refreshView() {
        // Sets the inherited refresh flag that onPause clears.
        canRefreshFromResume = true;
        displayActionBar(submittedQuery, null, true, submittedQuery == null);
        manageTextViewClick(false);
        changeSearchBackgroundColor(submittedQuery != null);
        // Rebuilding the menu runs onCreateOptionsMenu again; if no query is submitted, the
        // SearchView is set up and expanded afresh.
        getActivity().invalidateOptionsMenu();
        if (submittedQuery != null) {
            // Re-running the search resets paging to page 1 but does not add the query to recent
            // searches again.
            submitSearch(submittedQuery);
        }
    }

    private void manageTextViewClick(boolean remove) {
        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = parentActivity.getSupportActionBar();
        if (actionBar.getCustomView() != null) {
            View customView = actionBar.getCustomView();
            if (customView != null) {
                // The custom view reopens the search only while a query is shown and removal was
                // not asked for; otherwise its listener is cleared.
                if (submittedQuery != null && !remove) {
                    customView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSearchView();
                        }
                    });
                } else {
                    customView.setOnClickListener(null);
                }
            }
        }
    }
}
