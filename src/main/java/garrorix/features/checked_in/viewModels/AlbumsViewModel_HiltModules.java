/*
 * Registers AlbumsViewModel for Hilt's view-model lookup. KeyModule puts a true marker under the
 * class key, and BindsModule binds the view model, typed as ViewModel, under that same key.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AlbumsViewModel_HiltModules {
  private AlbumsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        AlbumsViewModel.class
    )
    public static boolean provide() {
      // Only the presence of this entry carries meaning; the returned constant is always true.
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
        AlbumsViewModel.class
    )
    public abstract ViewModel binds(AlbumsViewModel vm);
  }
}
