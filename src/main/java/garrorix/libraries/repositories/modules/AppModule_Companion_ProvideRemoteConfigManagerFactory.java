/*
 * Exposes the RemoteConfigManager returned by AppModule.Companion.provideRemoteConfigManager() to
 * Dagger through a single factory instance that every create() call shares.
 */
package garrorix.libraries.repositories.modules;

import garrorix.libraries.repositories.util.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideRemoteConfigManagerFactory implements Factory<RemoteConfigManager> {
  @Override
  public RemoteConfigManager get() {
    return provideRemoteConfigManager();
  }

  public static AppModule_Companion_ProvideRemoteConfigManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RemoteConfigManager provideRemoteConfigManager() {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so get() never passes a null manager on.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideRemoteConfigManager());
  }

  /**
   * The holder class defers creating INSTANCE until the first create() call loads it.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideRemoteConfigManagerFactory INSTANCE = new AppModule_Companion_ProvideRemoteConfigManagerFactory();
  }
}
