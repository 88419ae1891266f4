/*
 * Builds the jukebox portal screen: navigation entries whose taps are passed to the host activity,
 * plus a search field with a popup of recent queries. Recent searches are kept as a preference
 * string list under "recentSearches", appended with the newest last. getSuggestions reads that
 * list back as the latest three, newest first, with a clear row after them, and refreshPopup
 * rebuilds the popup adapter from it after a change. Submitting a search records the query, closes
 * the popup and hands the text to the listener. refreshView syncs the credit label and the
 * playlist entry with the checked-in device and the login state.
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
import com.bradanix.GarroRix.data.model.json.DeviceJson;
import com.bradanix.GarroRix.util.SharedPrefManager;
import com.bradanix.GarroRix.util.Util;

import java.util.ArrayList;
import java.util.Collections;

public class JukeboxPortalFragment extends AblFragment {
    /**
     * The host activity implements these callbacks. The fragment only reports taps and queries,
     * and leaves navigation and the deletion of stored queries to the host.
     */
    public interface JukeboxPortalFragmentListener extends IBaseFragmentListener {
        void pressedTopN();

        void pressedTopVideos();

        void pressedXCreditPlays();

        void pressedMyPlaylists();

        void pressedSearchText(String query);

        void deleteRecentQuery(String query);
    }

    private MaterialEditText mSearchEditText;

    private TextView mXCreditPlaysButton;
    private TextView mMyPlaylistsButton;
    private View mMyPlaylistsDivider;

    /**
     * Dropdown of recent searches anchored under the search field. Its adapter is not updated in
     * place; refreshPopup replaces it whole.
     */
    public ListPopupWindow mPopup;

    /**
     * Casts the base listener field that onAttach filled, so it is valid only after the fragment
     * is attached.
     */
    private JukeboxPortalFragmentListener getFragmentListener() {
        return (JukeboxPortalFragmentListener) mFragmentListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a readable message when the host does not implement the
        // listener, instead of at the first tap.
        try {
            mFragmentListener = (JukeboxPortalFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement JukeboxPortalFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jukebox_portal, container, false);


        TextView topNButton = (TextView) v.findViewById(R.id.tv_jukeboxportal_topn);
        TextView topVideosButton = (TextView) v.findViewById(R.id.tv_jukeboxportal_topvideos);
        View topVideosDivider = v.findViewById(R.id.vw_jukeboxportal_topvideosdivider);
        mXCreditPlaysButton = (TextView) v.findViewById(R.id.tv_jukeboxportal_xcreditplays);
        mMyPlaylistsButton = (TextView) v.findViewById(R.id.tv_jukeboxportal_myplaylists);
        mMyPlaylistsDivider = v.findViewById(R.id.vw_jukeboxportal_myplaylistsdivider);
        mSearchEditText = (MaterialEditText) v.findViewById(R.id.et_jukeboxportal_search);

        mPopup = new ListPopupWindow(getActivity());

        // This first adapter matches the one refreshPopup builds, so queries already stored show
        // as soon as the view exists.
        mPopup.setAdapter(
                new SuggestionAdapter(getActivity(),
                        R.layout.list_item_suggestion,
                        R.id.tv_suggestion_list_item,
                        getSuggestions(),
                        new SuggestionAdapter.SuggestionAdapterListener() {
                            @Override
                            public void onItemClicked(String item) {
                                // A null or empty item is ignored, so tapping such a row neither
                                // closes the popup nor starts a search.
                                if (item != null && !item.isEmpty()) {
                                    mPopup.dismiss();
                                    getFragmentListener().pressedSearchText(item);
                                }
                            }

                            @Override
                            public void clearAllSuggestions() {
                                clearSuggestions();
                            }

                            @Override
                            public void onDeleteClicked(String item) {
                                // Only the host is told; this handler neither rewrites the stored
                                // list nor rebuilds the popup itself.
                                getFragmentListener().deleteRecentQuery(item);
                            }
                        }
                )
        );
        mPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        mPopup.setAnchorView(mSearchEditText);
        // Non-modal, so the search field behind the popup keeps taking touches and typing while
        // the list is open.
        mPopup.setModal(false);

        // Showing on focus gain and again on click covers both cases: the first tap, which gives
        // focus, and later taps while the field already has focus.
        mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPopup.show();
                }
            }
        });

        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.show();
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon and image button appear only while there is text to clear, and
                // both hide again when the field is emptied.
                if (s.length() > 0) {
                    mSearchEditText.mImageButton.setVisibility(View.VISIBLE);
                    mSearchEditText.mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_content_clear, 0);
                } else {
                    mSearchEditText.mImageButton.setVisibility(View.GONE);
                    mSearchEditText.mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // Any edit closes the popup. It reopens on the next click or focus gain.
                mPopup.dismiss();
            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts the action only when all bits of its id are set in the field's
                // configured IME options.
                if ((v.getImeOptions() & actionId) == actionId) {
                    // Key-down events and soft-keyboard actions, which deliver a null event, are
                    // handled. Other key events fall through and return false.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        // An empty query is consumed so no other handler acts on it, but nothing
                        // is searched or stored.
                        if (mSearchEditText.getText().toString().length() == 0) {
                            return true;
                        }
                        mSearchEditText.clearFocus();
                        mPopup.dismiss();
                        // The query is stored first, which also rebuilds the popup, and only then
                        // passed to the host, so the new entry is already in the suggestions.
                        addQueryToRecentSearches(mSearchEditText.getText().toString());
                        getFragmentListener().pressedSearchText(
                                mSearchEditText.getText().toString());
                        Util.hideKeyboard(v);
                        return true;
                    }
                }
                return false;
            }
        });

        topNButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().pressedTopN();
            }
        });

        // The Top Videos entry and its divider use the same test: both show only when a device is
        // checked in and reports canPlayVideo. With no device, both are hidden.
        topVideosDivider.setVisibility(
                SharedPrefManager.getCheckedInDevice() != null &&
                        SharedPrefManager.getCheckedInDevice().canPlayVideo ?
                        View.VISIBLE :
                        View.GONE
        );

        topVideosButton.setVisibility(
                SharedPrefManager.getCheckedInDevice() != null &&
                        SharedPrefManager.getCheckedInDevice().canPlayVideo ?
                        View.VISIBLE :
                        View.GONE
        );

        topVideosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().pressedTopVideos();
            }
        });

        mXCreditPlaysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().pressedXCreditPlays();
            }
        });

        mMyPlaylistsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentListener().pressedMyPlaylists();
            }
        });

        return v;
    }

    @Override
    public void refreshView() {
        // The credit label is rewritten only when a device is checked in; otherwise it keeps its
        // last text.
        DeviceJson device = SharedPrefManager.getCheckedInDevice();
        if (device != null) {
            // The device converts its base price from pennies to credits, and that number is
            // formatted into the xCreditPlays string.
            int displayCredits = device.convertPenniesToCredits(device.basePrice);
            mXCreditPlaysButton.setText(getString(R.string.xCreditPlays, displayCredits));
        }

        // My Playlists and its divider are shown or hidden together, following the login state.
        if (SharedPrefManager.isAuthenticated()) {
            mMyPlaylistsButton.setVisibility(View.VISIBLE);
            mMyPlaylistsDivider.setVisibility(View.VISIBLE);
        } else {
            mMyPlaylistsButton.setVisibility(View.GONE);
            mMyPlaylistsDivider.setVisibility(View.GONE);
        }

        // Drops focus from the search field, so the next tap gives focus again and reopens the
        // popup.
        mSearchEditText.clearFocus();
    }

    /**
     * Moves a query to the end of the stored list. A stored copy is removed first, then the query
     * is appended, the list is saved and the popup is rebuilt. Example: stored [a, b, c] with
     * query "a" becomes [b, c, a]. A missing stored list starts out empty.
     */
    public void addQueryToRecentSearches(String query) {
        ArrayList<String> tempList = SharedPrefManager.getStringArrayPref(getActivity(),
                "recentSearches");
        if (tempList == null) {
            tempList = new ArrayList<>();
        }
        if (tempList.contains(query))
            tempList.remove(query);

        tempList.add(query);
        SharedPrefManager.setStringArrayPref(getActivity(),
                "recentSearches", tempList);
        refreshPopup();
    }

    /**
     * Removes the entry at a position in the stored list and saves the list. The index must be
     * within that list. The popup is not rebuilt here.
     */
    protected void removeFromRecentSuggestions(int itemIndex) {
        ArrayList<String> tempList = SharedPrefManager.getStringArrayPref(getActivity(),
                "recentSearches");
        tempList.remove(itemIndex);
        SharedPrefManager.setStringArrayPref(getActivity(), "recentSearches",
                tempList);
    }

    /**
     * Finds the item's position in the stored list and removes it. An item that is not stored
     * leaves the preferences unchanged.
     */
    public void removeFromRecentSuggestions(String item) {
        ArrayList<String> searches =
                SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");
        int index = searches.indexOf(item);
        if (index == -1) { // Suggestion item wasn't found in recent searches.
            return;
        } else {
            removeFromRecentSuggestions(index);
        }
    }

    /**
     * Returns up to the three most recent queries, newest first, followed by the clear row. When
     * nothing is stored, the result is an empty list with no clear row. Example: stored [a, b, c,
     * d, e] gives the sublist [c, d, e], reversed to [e, d, c], plus clear.
     */
    public ArrayList<Suggestion> getSuggestions() {
        ArrayList<String> temp = SharedPrefManager.getStringArrayPref(getActivity(), "recentSearches");

        if (temp == null || temp.isEmpty()) {
            return new ArrayList<>();
        }
        if (temp.size() > 3) {
            // The sublist is copied into a new list, so reversing it leaves the list it came from
            // untouched.
            ArrayList<String> tempList = new ArrayList<>(
                    temp.subList(temp.size() - 3, temp.size()));
            Collections.reverse(tempList);
            return convertToSuggestionList(tempList);
        } else {
            // With three or fewer entries, the list read from preferences is reversed directly.
            Collections.reverse(temp);
            return convertToSuggestionList(temp);
        }
    }
    /**
     * Wraps each query in a Suggestion and appends one extra row built from the clearSuggestions
     * string with a false flag, so the result is always one longer than the input.
     */
    private ArrayList<Suggestion> convertToSuggestionList(ArrayList<String> items) {
        ArrayList<Suggestion> list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            list.add(new Suggestion(items.get(i)));
        }
        list.add(new Suggestion(Applic.getContext().getString(R.string.clearSuggestions), false));
        return list;
    }

    /**
     * Saves an empty list, closes the popup and rebuilds the adapter. getSuggestions then returns
     * nothing, so the clear row disappears as well.
     */
    public void clearSuggestions() {
        SharedPrefManager.setStringArrayPref(getActivity(), "recentSearches", new ArrayList<String>());
        mPopup.dismiss();
        refreshPopup();
    }

    /**
     * Swaps in a new adapter built from the currently stored searches. Its handlers repeat those
     * set in onCreateView, so taps behave the same after a refresh.
     */
    public void refreshPopup() {
        mPopup.setAdapter(
                new SuggestionAdapter(getActivity(),
                        R.layout.list_item_suggestion,
                        R.id.tv_suggestion_list_item,
                        getSuggestions(),
                        new SuggestionAdapter.SuggestionAdapterListener() {
                            @Override
                            public void onItemClicked(String item) {
                                if (item != null && !item.isEmpty()) {
                                    mPopup.dismiss();
                                    getFragmentListener().pressedSearchText(item);
                                }
                            }

                            @Override
                            public void clearAllSuggestions() {
                                clearSuggestions();
                            }

                            @Override
                            public void onDeleteClicked(String item) {
                                getFragmentListener().deleteRecentQuery(item);
                            }
                        }
                )
        );
    }

}
