/*
 * Registers OnBoardingViewModel in two Dagger multibound maps under one lazy class key. One map
 * holds the view model and the other holds a flag that marks the class as bound.
 */
package garrorix.features.guest_account.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnBoardingViewModel_HiltModules {
  private OnBoardingViewModel_HiltModules() {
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
    @LazyClassKey(OnBoardingViewModel.class)
    public abstract ViewModel binds(OnBoardingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This entry places true under the same key in a boolean map. Only the key's presence carries
     * meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(OnBoardingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
