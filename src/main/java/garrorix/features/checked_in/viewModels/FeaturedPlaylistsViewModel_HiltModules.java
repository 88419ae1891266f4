/*
 * Makes FeaturedPlaylistsViewModel discoverable by Hilt. KeyModule contributes a true marker under
 * the class key, and BindsModule maps the same key to the view model bound as a ViewModel.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FeaturedPlaylistsViewModel_HiltModules {
  private FeaturedPlaylistsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        FeaturedPlaylistsViewModel.class
    )
    public static boolean provide() {
      // The constant is only a presence marker; the lazy class key ties it to
      // FeaturedPlaylistsViewModel without loading that class to build the map.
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
        FeaturedPlaylistsViewModel.class
    )
    public abstract ViewModel binds(FeaturedPlaylistsViewModel vm);
  }
}
