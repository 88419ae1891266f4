/*
 * Hands Dagger the AppConfig from AppModule.Companion.provideAppConfig() through a single shared
 * factory.
 */
package garrorix.libraries.repositories.modules;

import garrorix.libraries.repositories.util.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvideAppConfigFactory implements Factory<AppConfig> {
  @Override
  public AppConfig get() {
    return provideAppConfig();
  }

  public static AppModule_Companion_ProvideAppConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppConfig provideAppConfig() {
    // A null from the module method fails here with a NullPointerException rather than reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAppConfig());
  }

  /**
   * The holder class delays building the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideAppConfigFactory INSTANCE = new AppModule_Companion_ProvideAppConfigFactory();
  }
}
