/*
 * Injects a FavoriteSongListFragment by overriding the inject hook of SongListFragment, using the
 * component held by whatever superclass implements GeneratedComponentManagerHolder.
 */
package garrorix.features.checked_in.fragments;

import garrorix.features.checked_in.fragments.itemlists.SongListFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that injects FavoriteSongListFragment; the component manager comes from its Hilt superclass.
 */
public abstract class Hilt_FavoriteSongListFragment extends SongListFragment {
  private boolean injected = false;

  Hilt_FavoriteSongListFragment() {
    super();
  }

  /**
   * Does not call super.inject, so only the FavoriteSongListFragment injector runs; the holder
   * cast throws ClassCastException if no superclass implements the interface.
   */
  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FavoriteSongListFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectFavoriteSongListFragment(UnsafeCasts.<FavoriteSongListFragment>unsafeCast(this));
    }
  }
}
