/*
 * Hooks FeaturedPlaylistViewModel into Hilt's view-model maps. KeyModule adds a constant true
 * entry under the class key, and BindsModule binds the same class, typed as ViewModel, under that
 * key.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeaturedPlaylistViewModel_HiltModules {
  private FeaturedPlaylistViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        FeaturedPlaylistViewModel.class
    )
    public static boolean provide() {
      // The value is always true; the map key, resolved lazily by class name, is what registers
      // the view model.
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
        FeaturedPlaylistViewModel.class
    )
    public abstract ViewModel binds(FeaturedPlaylistViewModel vm);
  }
}
