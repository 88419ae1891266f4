/*
 * Registers SongsViewModel with two Dagger multibinding maps under its class key. KeyModule stores
 * a constant true, and BindsModule maps the same key to the view model itself so it can be looked
 * up as a ViewModel.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SongsViewModel_HiltModules {
  private SongsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SongsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SongsViewModel.class)
    public abstract ViewModel binds(SongsViewModel vm);
  }
}
