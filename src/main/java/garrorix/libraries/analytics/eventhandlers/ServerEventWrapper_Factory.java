/*
 * Dagger factory that builds a ServerEventWrapper from a Context supplied by a Provider; get feeds
 * the provider's Context to the static newInstance, and the static create wraps a provider.
 */
package garrorix.libraries.analytics.eventhandlers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServerEventWrapper_Factory implements Factory<ServerEventWrapper> {
  private final Provider<Context> contextProvider;

  public ServerEventWrapper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ServerEventWrapper get() {
    // Nothing is cached: each call asks the provider again and builds a new wrapper.
    return newInstance(contextProvider.get());
  }

  public static ServerEventWrapper_Factory create(Provider<Context> contextProvider) {
    return new ServerEventWrapper_Factory(contextProvider);
  }

  public static ServerEventWrapper newInstance(Context context) {
    return new ServerEventWrapper(context);
  }
}
