package garrorix.features.checked_in.adapter

import garrorix.features.checked_in.fragments.AddFundsContainerFragment
import garrorix.features.checked_in.fragments.AllMusicContainerFragment
import garrorix.features.checked_in.fragments.ArcadeContainerFragment
import garrorix.features.checked_in.fragments.MyMusicContainerFragment
import garrorix.libraries.repositories.data.LogOutReason
import garrorix.libraries.ui_components.adapters.SmartFragmentStatePagerAdapter
import garrorix.libraries.ui_components.fragments.AblFragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * One page per bottom-bar tab, at the position of its TabType id: all music, my music, add funds
 * and arcade (the order follows the TabType ids). Pages restored by the fragment manager after recreation are reused.
 */
internal class BottomBarAdapter(
    fragmentManager: FragmentManager,
    private var isAuthenticated: Boolean
) : SmartFragmentStatePagerAdapter(fragmentManager) {

    private val fragments: List<Fragment> = fragmentManager.fragments.let { restored ->
        listOf(
            restored.firstOrNull { it is AllMusicContainerFragment } ?: AllMusicContainerFragment(),
            restored.firstOrNull { it is MyMusicContainerFragment } ?: MyMusicContainerFragment.newInstance(),
            restored.firstOrNull { it is AddFundsContainerFragment } ?: AddFundsContainerFragment(),
            restored.firstOrNull { it is ArcadeContainerFragment } ?: ArcadeContainerFragment()
        )
    }

    override fun getCount() = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    /**
     * A change of sign-in state reloads the pages whose views exist, since the user's music and
     * funds belong to the signed-in user.
     */
    fun onAuthStatusChanged(authStatus: Boolean, logOutReason: LogOutReason?) {
        if (authStatus == isAuthenticated) return
        isAuthenticated = authStatus
        fragments.forEach { if (it is AblFragment && it.viewInitialized()) it.refreshData() }
    }

}
