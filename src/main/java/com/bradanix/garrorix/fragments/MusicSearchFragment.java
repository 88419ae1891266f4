/*
 * Shows a search field whose dropdown lists recent searches, which are stored in shared
 * preferences under "recentSearches". A typed or picked query is handed to the host activity
 * through MusicSearchFragmentListener. onCreateView wires the field so that focus or a tap opens
 * the popup, any edit closes it, and the keyboard action stores the query and then reports it. The
 * stored list runs oldest to newest, and getSuggestions turns it into at most three entries,
 * newest first, followed by a clear entry. The popup only shows changes to the stored list once
 * refreshPopup sets a new adapter, which addQueryToRecentSearches and clearSuggestions do.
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
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.adapter.SuggestionAdapter;
import com.bradanix.GarroRix.application.Applic;
import com.bradanix.GarroRix.components.MaterialEditText;
import com.bradanix.GarroRix.data.model.Suggestion;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class MusicSearchFragment extends AblFragment {

    public LinearLayout mLayout;
    public MaterialEditText mSearchEditText;
    /**
     * Dropdown anchored to the search field; it is created in onCreateView, and onPause and
     * onDestroyView dismiss it, so they expect that view to have been built.
     */
    public ListPopupWindow mPopup;

    /**
     * Must be implemented by the host activity; onAttach checks this.
     */
    public interface MusicSearchFragmentListener extends IBaseFragmentListener {
        public void pressedSearchText(String query);
        public void deleteRecentQuery(String query);
    }
    
    private MusicSearchFragmentListener getFragmentListener() {
        return (MusicSearchFragmentListener)mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that lacks the interface fails here at attach time, with a message naming the
        // activity, rather than at its first callback.
        try {
            mFragmentListener = (MusicSearchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MusicSearchFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_search, container, false);

        mLayout = (LinearLayout) rootView.findViewById(R.id.music_search_fragment_layout);

        mSearchEditText = (MaterialEditText)rootView.findViewById(R.id.et_musicsearch_search);

        mPopup = new ListPopupWindow(getActivity());
        // The adapter is built from getSuggestions at this moment; refreshPopup replaces it with
        // one carrying the same three callbacks.
        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(getActivity(), R.layout.list_item_suggestion,
                R.id.tv_suggestion_list_item, getSuggestions(), new SuggestionAdapter.SuggestionAdapterListener() {
                    @Override
                    public void onDeleteClicked(String query) {
                        getFragmentListener().deleteRecentQuery(query);
                    }

                    @Override
                    public void onItemClicked(String query) {
                        // Null or empty queries are ignored; a picked recent search goes straight
                        // to the activity without being stored again.
                        if (query != null && !query.isEmpty()) {
                            mPopup.dismiss();
                            getFragmentListener().pressedSearchText(query);
                        }
                    }

                    @Override
                    public void clearAllSuggestions() {
                        clearSuggestions();
                    }
                });
        mPopup.setAdapter(suggestionAdapter);
        mPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        mPopup.setAnchorView(mSearchEditText);
        // Non-modal, so the search field keeps receiving touches and keys while the list is open.
        mPopup.setModal(false);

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

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button and clear icon show only while the text is non-empty: typing
                // "a" shows them and deleting it hides them. Every edit also closes the popup,
                // which reopens only on a tap or a new focus gain.
                mSearchEditText.mImageButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                mSearchEditText.mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, editable.length() > 0 ?
                        R.drawable.ic_content_clear : 0, 0);
                mPopup.dismiss();
            }
        });

        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles an action that imeOptions allows: the key-down of a key event, or an
                // action with no KeyEvent, as sent by the on-screen keyboard.
                if ((v.getImeOptions() & actionId) == actionId && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //Search

                    if (mSearchEditText.getText().toString().length() == 0) {
                        // Empty text still consumes the action, but nothing is searched or stored.
                        return true;
                    }

                    mSearchEditText.clearFocus();
                    mPopup.dismiss();

                    // The query is stored and the popup rebuilt before the activity is told, so
                    // the new query heads the list the next time the popup opens.
                    addQueryToRecentSearches(mSearchEditText.getText().toString());

                    getFragmentListener().pressedSearchText(mSearchEditText.getText().toString());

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

    @Override
    public void refreshView() {
        // Without focus, the next focus gain or tap opens the popup again.
        mSearchEditText.clearFocus();
    }
    
    /**
     * The hint changes only when a checked-in device exists and reports no albums; otherwise the
     * layout's hint stays.
     */
    public void updateSearchHint() {
        // check if we checked_in yet
        if(SharedPrefManager.getCheckedInDevice() != null && !SharedPrefManager.getCheckedInDevice().hasAlbums()) {
            mSearchEditText.setHint(getString(R.string.musicSearchHintNoAlbums));
        }
    }

    @Override
    public void onPause() {
        mPopup.dismiss();
        super.onPause();
    }

    /**
     * A repeated query is moved to the end rather than stored twice, so ["a","b"] plus "a" becomes
     * ["b","a"]; a new query is appended, which keeps the list oldest to newest.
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
     * Reads the stored list, removes the entry at index and writes the list back; the popup is not
     * rebuilt here.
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
     * With ["a","b","c","d","e"] stored, the last three (c, d, e) come out as e, d, c; with
     * ["a","b"] stored the result is b, a. An empty or missing list gives an empty result with no
     * clear entry.
     */
    public ArrayList<Suggestion> getSuggestions() {
        ArrayList<String> recentSearches = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");
        
        if (recentSearches == null || recentSearches.isEmpty()) {
            return new ArrayList<Suggestion>();
        }

        if (recentSearches.size() > 3) {
            // Copying the sublist lets it be reversed without changing the list it came from.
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
        // An empty list is stored rather than removing the key, so getSuggestions then gives no
        // rows at all, not even the clear entry.
        SharedPrefManager.setStringArrayPref(getActivity(), "recentSearches", new ArrayList<String>());

        mPopup.dismiss();
        refreshPopup();
    }

    /**
     * A new adapter is needed after the stored list changes, because the current one holds the
     * list that getSuggestions built when that adapter was made.
     */
    public void refreshPopup() {
        SuggestionAdapter suggestionAdapter = new SuggestionAdapter(getActivity(), R.layout.list_item_suggestion,
                R.id.tv_suggestion_list_item, getSuggestions(), new SuggestionAdapter.SuggestionAdapterListener() {
                    @Override
                    public void onItemClicked(String query) {
                        if (query != null && !query.isEmpty()) {
                            mPopup.dismiss();
                            getFragmentListener().pressedSearchText(query);
                        }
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
