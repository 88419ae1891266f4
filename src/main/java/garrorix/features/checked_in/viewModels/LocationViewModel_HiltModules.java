/*
 * Registers LocationViewModel with Hilt's view-model maps. KeyModule adds a true entry keyed by
 * the class, and BindsModule binds LocationViewModel as a ViewModel under the same key.
 */
package garrorix.features.checked_in.viewModels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LocationViewModel_HiltModules {
  private LocationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        LocationViewModel.class
    )
    public static boolean provide() {
      // Only the key matters here; the value is always true and carries no other data.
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
        LocationViewModel.class
    )
    public abstract ViewModel binds(LocationViewModel vm);
  }
}
