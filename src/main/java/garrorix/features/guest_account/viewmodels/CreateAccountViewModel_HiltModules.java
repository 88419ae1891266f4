/*
 * Registers CreateAccountViewModel in two Dagger multibound maps under the same lazy class key.
 * One map holds the view model instance and the other holds a flag marking that the class is
 * bound.
 */
package garrorix.features.guest_account.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateAccountViewModel_HiltModules {
  private CreateAccountViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This entry adds the view model to the map of ViewModel values, keyed by its class, without
     * any extra construction code.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CreateAccountViewModel.class)
    public abstract ViewModel binds(CreateAccountViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This entry puts true under the same key in a map of booleans. The value only records that
     * the key is present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CreateAccountViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
