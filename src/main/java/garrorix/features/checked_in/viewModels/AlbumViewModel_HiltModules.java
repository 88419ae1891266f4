/*
 * Adds AlbumViewModel to Hilt's view-model maps. KeyModule contributes a true entry under the
 * class key, and BindsModule binds AlbumViewModel as a ViewModel under that same key.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlbumViewModel_HiltModules {
  private AlbumViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        AlbumViewModel.class
    )
    public static boolean provide() {
      // @LazyClassKey keys the entry by class name, so AlbumViewModel need not be loaded just to
      // build the map.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        AlbumViewModel.class
    )
    public abstract ViewModel binds(AlbumViewModel vm);
  }
}
