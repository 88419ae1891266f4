/*
 * Registers LoginMainViewModel in two Dagger multibound maps under one lazy class key. One map
 * holds the view model and the other holds a presence flag.
 */
package garrorix.features.guest_account.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginMainViewModel_HiltModules {
  private LoginMainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This entry binds the view model into the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LoginMainViewModel.class)
    public abstract ViewModel binds(LoginMainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This entry stores true under the same key in a boolean map to mark the class as bound.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LoginMainViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
