/*
 * Runs music searches page by page from its own search field and passes each page of results to
 * the host activity. It shares the "recentSearches" preference list and the same popup of three
 * recent entries plus a clear entry. A new search starts from the keyboard action, a picked
 * suggestion or refreshResults; each one resets the page counters to page 1 and calls
 * fetchResults, which asks RequestDispatcher for that page, while fetchNextPage moves on to the
 * next page. Replies arrive as bundles through onReceivedBundle. onGetMusicSearchResultsComplete
 * forwards a reply only when it is the page being awaited, using the inherited mPage and
 * mDisplayPage counters.
 */
package com.bradanix.GarroRix.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.SuggestionAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.MaterialEditText;
import com.bradanix.GarroRix.data.model.Suggestion;
import com.bradanix.GarroRix.data.model.json.MediaJson;
import com.bradanix.GarroRix.data.request.RequestDispatcher;
import com.bradanix.GarroRix.data.request.Response;
import com.bradanix.GarroRix.data.service.VolleyIntentService;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class MusicSearchResultsFragment extends AblFragment {
    public MaterialEditText mSearchEditText;
    /**
     * Created in onCreateView, so onPause, onDestroyView and every search path that dismisses it
     * expect the view to have been built.
     */
    public ListPopupWindow mPopup;

    /**
     * startedNewSearch fires before each page-1 request, and receivedMusicSearchResults receives
     * null when a request fails.
     */
    public interface MusicSearchResultsFragmentListener extends IBaseFragmentListener {
        public void startedNewSearch();
        
        public void receivedMusicSearchResults(MediaJson media);

        public void deleteRecentQuery(String query);
    }
    
    private MusicSearchResultsFragmentListener getFragmentListener() {
        return (MusicSearchResultsFragmentListener)mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that lacks the interface fails here at attach time, with a message naming the
        // activity.
        try {
            mFragmentListener = (MusicSearchResultsFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MusicSearchResultsFragmentListener");
        }
    }

    @Override
    public void onReceivedBundle(Bundle data) {
        // Only music-search replies are handled here; any other request code goes to the base
        // class.
        if (data.getSerializable("requestCode") == RequestDispatcher.RequestCode.MUSIC_SEARCH) {
            onGetMusicSearchResultsComplete(data);
        } else {
            super.onReceivedBundle(data);
        }
    }

    @Override
    public void onPause() {
        mPopup.dismiss();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_search_results, container, false);

        mSearchEditText = (MaterialEditText)rootView.findViewById(R.id.et_musicsearchresults_search);

        // check if we checked_in yet
        if(SharedPrefManager.getCheckedInDevice() != null && !SharedPrefManager.getCheckedInDevice().hasAlbums()) {
            // Set once when the view is built, and only when a checked-in device exists and
            // reports no albums.
            mSearchEditText.setHint(getString(R.string.musicSearchHintNoAlbums));
        }

        mPopup = new ListPopupWindow(getActivity());
        // The adapter is built from getSuggestions at this moment; refreshPopup replaces it with
        // one carrying the same callbacks.
        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(getActivity(), R.layout.list_item_suggestion,
                R.id.tv_suggestion_list_item, getSuggestions(), new SuggestionAdapter.SuggestionAdapterListener() {
                    @Override
                    public void onDeleteClicked(String query) {
                        getFragmentListener().deleteRecentQuery(query);
                    }

                    @Override
                    public void onItemClicked(String query) {
                        // A picked suggestion fills the field and runs the search from page 1,
                        // without being stored again.
                        mPopup.dismiss();
                        setSearchText(query);
                    }

                    @Override
                    public void clearAllSuggestions() {
                        clearSuggestions();
                    }
                });
        mPopup.setAdapter(suggestionAdapter);
        mPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        mPopup.setAnchorView(mSearchEditText);
        // Non-modal, so the field keeps receiving touches and keys while the list is open.
        mPopup.setModal(false);

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button and clear icon show only while there is text. Every edit,
                // including setText in setSearchText, closes the popup.
                mSearchEditText.mImageButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                mSearchEditText.mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable.length() > 0 ?
                        R.drawable.ic_content_clear : 0, 0);
                mPopup.dismiss();
            }
        });

        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPopup.show();
                }
            }
        });

        // Focus gain alone would miss taps on a field that already has focus, so a click also
        // opens the popup.
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.show();
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an allowed action: the key-down of a key event, or a soft-keyboard action
                // that comes with a null event.
                if ((v.getImeOptions() & actionId) == actionId && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //Search

                    if (mSearchEditText.getText().toString().length() == 0) {
                        // Empty text consumes the action without searching or storing anything.
                        return true;
                    }

                    mSearchEditText.clearFocus();
                    mPopup.dismiss();

                    // The query is stored and the popup rebuilt before the request is sent.
                    addQueryToRecentSearches(mSearchEditText.getText().toString());

                    // Page 1 with nothing displayed makes the reply count as the first page and
                    // makes fetchResults call startedNewSearch.
                    mPage = 1;
                    mDisplayPage = 0;
                    fetchResults();

                    Util.hideKeyboard(v);

                    return true;
                }

                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        mPopup.dismiss();
        super.onDestroyView();
    }

    /**
     * Replaces the query, drops focus and starts over from page 1.
     */
    public void setSearchText(String text) {
        mSearchEditText.setText(text);
        mSearchEditText.clearFocus();
        mPage = 1;
        mDisplayPage = 0;
        mPopup.dismiss();
        fetchResults();
    }

    /**
     * Reruns the field's current text from page 1 without storing it as a recent search.
     */
    public void refreshResults() {
        mPage = 1;
        mDisplayPage = 0;
        mPopup.dismiss();
        fetchResults();
    }

    /**
     * The reply is shown only if mDisplayPage has reached the previous page, for example after
     * page 1 was shown, a request for page 2 is accepted.
     */
    public void fetchNextPage() {
        mPage++;
        fetchResults();
    }

    /**
     * startedNewSearch fires only for page 1, never when loading further pages. Every request
     * sends the field's current text, so text edited after page 1 is what goes into the next page
     * request.
     */
    public void fetchResults() {
        if (mPage == 1) {
            getFragmentListener().startedNewSearch();
        }

        RequestDispatcher.musicSearch(getActivity(), mSearchEditText.getText().toString(), mPage, mResultsPerPage);
    }

    /**
     * A success is forwarded only when mDisplayPage is exactly one behind mPage, and mDisplayPage
     * then catches up. For a new search, page is 1 and display is 0, so the reply is shown and
     * display becomes 1. A second reply while still on page 1 finds 1 != 0 and is dropped. After
     * fetchNextPage, page is 2 and the next reply is shown. The bundle is not checked for which
     * page it answers. Any non-success result is forwarded as null without changing the counters.
     */
    public void onGetMusicSearchResultsComplete(Bundle data) {
        if (getFragmentListener().onCallComplete(data, true, true) == VolleyIntentService.ResultCode.SUCCESS) {
            if (mDisplayPage == mPage - 1) {
                mDisplayPage++;
                // The payload is a Response stored under "result", whose result is cast to
                // MediaJson.
                Response response = (Response) data.getParcelable("result");
                mPopup.dismiss();
                getFragmentListener().receivedMusicSearchResults((MediaJson)response.getResult());
            }
        } else { // error
            getFragmentListener().receivedMusicSearchResults(null);
        }
    }

    /**
     * A repeated query is moved to the end instead of being stored twice, so ["a","b"] plus "a"
     * becomes ["b","a"] and the list stays oldest to newest.
     */
    public void addQueryToRecentSearches(String query) {
        ArrayList<String> recentSearches = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");

        // With nothing stored yet the read gives null, so an empty list is started.
        if (recentSearches == null) {
            recentSearches = new ArrayList<String>();
        }

        if (recentSearches.contains(query)) {
            recentSearches.remove(query);
        }

        recentSearches.add(query);

        SharedPrefManager.setStringArrayPref(getActivity(), "recentSearches", recentSearches);

        refreshPopup();
    }

    /**
     * Rewrites the stored list without rebuilding the popup.
     */
    protected void removeFromRecentSuggestions(int index) {
        ArrayList<String> recentSearches = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");

        recentSearches.remove(index);

        SharedPrefManager.setStringArrayPref(getActivity(), "recentSearches", recentSearches);
    }

    public void removeFromRecentSuggestions(String suggestion) {
        ArrayList<String> recentSearches = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");

        // Only the first match is removed; an unknown suggestion returns without writing anything.
        int index = recentSearches.indexOf(suggestion);

        if (index == -1) {
            return;
        }

        removeFromRecentSuggestions(index);
    }

    /**
     * Gives the last three stored queries, newest first, plus a clear entry. For example
     * ["a","b","c","d"] gives d, c, b and ["a","b"] gives b, a. Nothing stored gives an empty list
     * with no clear entry.
     */
    public ArrayList<Suggestion> getSuggestions() {
        ArrayList<String> recentSearches = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");

        if (recentSearches == null || recentSearches.isEmpty()) {
            return new ArrayList<Suggestion>();
        }

        if (recentSearches.size() > 3) {
            // Copying the sublist lets it be reversed without changing its source.
            ArrayList<String> reversedRecent = new ArrayList<String>(recentSearches.subList(recentSearches.size() -
                    3, recentSearches.size()));
            Collections.reverse(reversedRecent);

            return convertToSuggestionList(reversedRecent);
        } else {
            Collections.reverse(recentSearches);

            return convertToSuggestionList(recentSearches);
        }
    }

    private ArrayList<Suggestion> convertToSuggestionList(ArrayList<String> recentsList) {
        ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();

        for (int i = 0; i < recentsList.size(); i++) {
            suggestions.add(new Suggestion(recentsList.get(i)));
        }

        // The clear entry always comes last and is built with the two-argument constructor, unlike
        // the query rows.
        suggestions.add(new Suggestion(Applic.getContext().getString(R.string.clearSuggestions), false));

        return suggestions;
    }

    public void clearSuggestions() {
        // Storing an empty list makes getSuggestions return no rows at all, not even the clear
        // entry.
        SharedPrefManager.setStringArrayPref(getActivity(), "recentSearches", new ArrayList<String>());

        mPopup.dismiss();
        refreshPopup();
    }

    /**
     * A new adapter is needed after the stored list changes, because the current one holds the
     * list built when it was made.
     */
    public void refreshPopup() {
        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(getActivity(), R.layout.list_item_suggestion,
                R.id.tv_suggestion_list_item, getSuggestions(), new SuggestionAdapter.SuggestionAdapterListener() {
                    @Override
                    public void onItemClicked(String query) {
                        mPopup.dismiss();
                        setSearchText(query);
                    }

                    @Override
                    public void clearAllSuggestions() {
                        clearSuggestions();
                    }

                    @Override
                    public void onDeleteClicked(String query) {
                        getFragmentListener().deleteRecentQuery(query);
                    }
                });
        mPopup.setAdapter(suggestionAdapter);
    }
}
