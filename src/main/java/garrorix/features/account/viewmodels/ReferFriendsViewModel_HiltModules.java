/*
 * Puts ReferFriendsViewModel into two map bindings keyed by its class. BindsModule, installed in
 * the view-model component, exposes the injected instance as a ViewModel entry. KeyModule,
 * installed in the activity-retained component, contributes a true entry under the same class key.
 * BindsModule is abstract and the KeyModule provider is static, so neither module is ever
 * instantiated.
 */
package garrorix.features.account.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = ReferFriendsViewModel.class
)
public final class ReferFriendsViewModel_HiltModules {
  private ReferFriendsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReferFriendsViewModel.class)
    public abstract ViewModel binds(ReferFriendsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReferFriendsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
