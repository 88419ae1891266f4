/*
 * Provides the CoroutineContext from AppModule.Companion.provideCoroutineContext() to Dagger, with
 * create() always returning the same factory object.
 */
package garrorix.libraries.repositories.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.coroutines.CoroutineContext;

public final class AppModule_Companion_ProvideCoroutineContextFactory implements Factory<CoroutineContext> {
  @Override
  public CoroutineContext get() {
    return provideCoroutineContext();
  }

  public static AppModule_Companion_ProvideCoroutineContextFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineContext provideCoroutineContext() {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // here instead of injecting null.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideCoroutineContext());
  }

  /**
   * Loading this holder on the first create() call is what creates the shared INSTANCE.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideCoroutineContextFactory INSTANCE = new AppModule_Companion_ProvideCoroutineContextFactory();
  }
}
