/*
 * Shows a tabbed pager of playlist pages and passes refresh and reload requests down to those
 * pages. onCreateView binds the TabLayout to the ViewPager and creates the PlaylistPagerAdapter
 * only once per fragment instance. The adapter reuses any fragments the child fragment manager
 * already holds. When that manager holds none, it builds a favorites page followed by a custom
 * playlist list page. Refreshes run only when forced or while canRefreshFromResume is set;
 * refreshView sets that flag and onPause clears it.
 */
package com.bradanix.GarroRix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bradanix.GarroRix.R;
import com.bradanix.GarroRix.activities.RewriteActivity;
import com.bradanix.GarroRix.adapter.SmartFragmentStatePagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RewritePlaylistFragment extends AblFragment{



    // region | Interfaces |

    private IBaseFragmentListener getFragmentListener(){
        return mFragmentListener;
    }

    // endregion | Interfaces |

    // region | Init |

    public static RewritePlaylistFragment newInstance() {
        return new RewritePlaylistFragment();
    }

    // endregion | Init |

    // region | VARIABLES |

    ViewPager viewPager;
    private TabLayout mTabLayout;
    private SmartFragmentStatePagerAdapter mAdapterViewPager;

    // endregion | VARIABLES |

    // region | Lifecycle |

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_rewrite_playlist, container, false);

        viewPager = (ViewPager) v.findViewById(R.id.view_pager_playlist);
        mTabLayout = (TabLayout) v.findViewById(R.id.tab_layout_playlist);

        // The adapter survives view recreation, so a recreated view gets the same adapter and the
        // same page instances.
        if (mAdapterViewPager == null) {
            // The child fragment manager is used, so the pages are nested inside this fragment.
            mAdapterViewPager = new PlaylistPagerAdapter(getChildFragmentManager(), getContext());
        }

        // The tabs take their labels from the adapter's getPageTitle once the adapter is set on
        // the pager.
        mTabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(mAdapterViewPager);

        return v;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mFragmentListener = (IBaseFragmentListener) context;
            // With false, this refreshes only if canRefreshFromResume is already set.
            refreshView(false);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement IBaseFragmentListener");
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // A refresh is forced only when the activity's current tab is the playlist container.
        if (getActivity() instanceof RewriteActivity) {
            RewriteActivity activity = (RewriteActivity)getActivity();
            if (activity.currentTab != null && activity.currentTab instanceof RewritePlaylistContainerFragment){
                refreshView(true);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // From now on, refreshView(false) is ignored until a forced refresh sets the flag again.
        canRefreshFromResume = false;
    }

    // endregion | Lifecycle |

    // region | Internal Methods |

    @Override
    public void refreshView(boolean isOnResume) {
        // Example: after onPause the flag is false, so refreshView(false) does nothing.
        // refreshView(true) refreshes and sets the flag, so a later refreshView(false) also
        // refreshes.
        if (canRefreshFromResume || isOnResume) {
            refreshView();
        }
    }
    @Override
    public void refreshView() {
        super.refreshView();
        canRefreshFromResume = true;

        // The page at index 0 must be a RewritePlaylistGenericFragment. The constructor guarantees
        // this only when it builds the pages itself.
        if (mAdapterViewPager != null) {
            ((RewritePlaylistGenericFragment)mAdapterViewPager.getItem(0)).refreshView();
        }
    }
    @Override
    public void refreshNavBar() {
        if (mAdapterViewPager != null) {
            ((RewritePlaylistGenericFragment)mAdapterViewPager.getItem(0)).refreshNavBar();
        }
    }

    public void reloadLists(){
        // This is false when the adapter is null, so calling it before onCreateView does nothing.
        if (mAdapterViewPager instanceof PlaylistPagerAdapter){
            ((PlaylistPagerAdapter)mAdapterViewPager).reloadList();
        }
    }

    // endregion | Internal Methods |

    // region | Classes |

    public static class PlaylistPagerAdapter extends SmartFragmentStatePagerAdapter {

        // region | Variables |

        private final List<Fragment> fragments = new ArrayList<>();
        /**
         * Kept only to resolve the tab title strings.
         */
        private Context mContext;

        // endregion | Variables |

        // region Init

        public PlaylistPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;

            // Fragments restored by the manager become the pages, in the order getFragments
            // returns them.
            if (fm.getFragments().size() > 0) {
                for (Fragment fragment : fm.getFragments()){
                    addFragments(fragment);
                }
            } else {

                Bundle bundle = new Bundle();
                // The favorites page is the first tab and is allowed to update the action bar.
                bundle.putBoolean(RewriteCustomPlaylistContainerFragment.KEY_UPDATE_ACTION_BAR, true);
                bundle.putInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_VIEW_TYPE, RewritePlaylistGenericFragment.GenericPlaylistType.FAVORITES.getId());
                addFragments(RewritePlaylistGenericFragment.newInstance(bundle));

                bundle = new Bundle();
                // The list page's mode travels under the custom view type key, which its onCreate
                // reads.
                bundle.putInt(RewriteCustomPlaylistContainerFragment.KEY_PLAYLIST_VIEW_TYPE, RewritePlaylistGenericFragment.GenericPlaylistType.CUSTOM_PLAYLIST.getId());
                bundle.putInt(RewriteCustomPlaylistContainerFragment.KEY_CUSTOMPLAYLIST_VIEW_TYPE, RewriteCustomPlaylistContainerFragment.CustomPlaylistViewType.VIEW_PLAYLIST_LIST.getId());
                addFragments(RewritePlaylistListFragment.newInstance(bundle));
            }
        }

        // endregion Init

        // region Overrides

        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new fragment, so callers can cast it and
            // call into it.
            return fragments.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {

            // The title depends on the page type. The list page uses a fixed string, a generic
            // page uses its playlist type's title, and any other page gets an empty title.
            Fragment fragment = fragments.get(position);
            if (fragment instanceof RewritePlaylistListFragment){
                return RewritePlaylistListFragment.getTabTitle(mContext);
            } else if (fragment instanceof RewritePlaylistGenericFragment) {
                return ((RewritePlaylistGenericFragment)fragment).playlistType.getTabTitle(mContext);
            } else {
                return "";
            }
        }

        // endregion Overrides

        // region custom methods

        public void addFragments(Fragment fragment){
            fragments.add(fragment);
        }

        public void reloadList(){
            for (Fragment fragment : fragments){
                // Only generic playlist pages reload data; the playlist list page is skipped.
                if (fragment instanceof RewritePlaylistGenericFragment){
                    ((RewritePlaylistGenericFragment)fragment).reloadData();
                }
            }
        }

        // endregion custom methods
    }

    // endregion | Classes |

}
