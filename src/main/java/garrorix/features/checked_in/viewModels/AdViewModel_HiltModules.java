/*
 * Registers AdViewModel with Hilt's view-model maps. KeyModule adds an entry keyed by the class,
 * and BindsModule maps the same key to the AdViewModel binding, typed as ViewModel.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdViewModel_HiltModules {
  private AdViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        AdViewModel.class
    )
    public static boolean provide() {
      // The entry's value is fixed at true; its key is what marks the class.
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
        AdViewModel.class
    )
    public abstract ViewModel binds(AdViewModel vm);
  }
}
