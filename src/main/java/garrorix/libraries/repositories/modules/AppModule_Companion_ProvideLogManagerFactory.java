/*
 * Hands Dagger the LogManager from AppModule.Companion.provideLogManager(), with create() always
 * returning one shared factory.
 */
package garrorix.libraries.repositories.modules;

import garrorix.libraries.repositories.util.LogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideLogManagerFactory implements Factory<LogManager> {
  @Override
  public LogManager get() {
    return provideLogManager();
  }

  public static AppModule_Companion_ProvideLogManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogManager provideLogManager() {
    // The module result is checked for null, and a null result throws a NullPointerException
    // instead of being returned.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideLogManager());
  }

  /**
   * INSTANCE is built the first time create() reads this holder class.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideLogManagerFactory INSTANCE = new AppModule_Companion_ProvideLogManagerFactory();
  }
}
