/*
 * Supplies the ILocaleHandler from AppModule.Companion.provideLocaleHandler() to Dagger through
 * one shared factory object.
 */
package garrorix.libraries.repositories.modules;

import garrorix.libraries.repositories.util.ILocaleHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideLocaleHandlerFactory implements Factory<ILocaleHandler> {
  @Override
  public ILocaleHandler get() {
    return provideLocaleHandler();
  }

  public static AppModule_Companion_ProvideLocaleHandlerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ILocaleHandler provideLocaleHandler() {
    // checkNotNullFromProvides throws a NullPointerException if the module method yields null, so
    // the failure shows up here rather than later.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideLocaleHandler());
  }

  /**
   * This holder creates the shared factory only when create() first reaches it.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideLocaleHandlerFactory INSTANCE = new AppModule_Companion_ProvideLocaleHandlerFactory();
  }
}
