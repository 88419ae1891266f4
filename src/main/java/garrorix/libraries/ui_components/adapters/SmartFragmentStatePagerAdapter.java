/*
 * Pager adapter that maps positions to the fragments currently instantiated, so callers can reach
 * a live page by position. instantiateItem adds to the map and destroyItem removes from it,
 * following the base adapter's page lifecycle.
 */
package garrorix.libraries.ui_components.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SmartFragmentStatePagerAdapter
        extends FragmentStatePagerAdapter {

    /**
     * Holds only pages between instantiateItem and destroyItem; the size reflects that window, not
     * the total page count.
     */
    private final SparseArray<Fragment> registeredFragments;

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        registeredFragments = new SparseArray<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the base adapter tears the page down, so the map stops handing it out
        // first.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position whose page is not instantiated or was already destroyed.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    public int getRegisteredFragmentCount() {
        return registeredFragments.size();
    }
}
