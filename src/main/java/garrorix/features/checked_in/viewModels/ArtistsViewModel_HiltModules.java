/*
 * Marks ArtistsViewModel for Hilt's view-model maps. KeyModule contributes a true entry keyed by
 * the class, and BindsModule binds the view model as a ViewModel under the same key.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ArtistsViewModel_HiltModules {
  private ArtistsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        ArtistsViewModel.class
    )
    public static boolean provide() {
      // The constant true value is a marker; the lazy class key identifies which view model the
      // entry belongs to.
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
        ArtistsViewModel.class
    )
    public abstract ViewModel binds(ArtistsViewModel vm);
  }
}
