/*
 * Adds VenuePlaylistsViewModel to two Dagger maps under its class key. KeyModule maps the key to a
 * constant true, and BindsModule maps the same key to the injected view model as a ViewModel.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VenuePlaylistsViewModel_HiltModules {
  private VenuePlaylistsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VenuePlaylistsViewModel.class)
    public static boolean provide() {
      // The value is a constant true, so only the key carries information.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VenuePlaylistsViewModel.class)
    public abstract ViewModel binds(VenuePlaylistsViewModel vm);
  }
}
