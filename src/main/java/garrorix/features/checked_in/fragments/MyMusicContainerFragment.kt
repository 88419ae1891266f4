/*
 * Supplies the container fragment for the my-music screen, pointing containerId at the playlist
 * container frame and inflating that layout's root once, then reusing it.
 */
package garrorix.features.checked_in.fragments

import garrorix.features.checked_in.R
import garrorix.features.checked_in.databinding.FragmentPlaylistContainerBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal class MyMusicContainerFragment : ContainerFragment() {
    override val containerId: Int get() = R.id.fl_playlist_container


    companion object {
        fun newInstance() = MyMusicContainerFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning the cached root means later onCreateView calls reuse the existing view tree
        // instead of inflating a new one.
        if (mRootView != null) return mRootView
        mRootView = FragmentPlaylistContainerBinding.inflate(inflater).root
        return mRootView
    }
}
