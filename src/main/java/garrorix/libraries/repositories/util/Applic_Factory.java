/*
 * Supplies Applic instances for Dagger: get asks the Context provider for a context on every call
 * and passes it to newInstance, which builds a new Applic.
 */
package garrorix.libraries.repositories.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Applic_Factory implements Factory<Applic> {
  private final Provider<Context> _contextProvider;

  public Applic_Factory(Provider<Context> _contextProvider) {
    this._contextProvider = _contextProvider;
  }

  @Override
  public Applic get() {
    return newInstance(_contextProvider.get());
  }

  public static Applic_Factory create(Provider<Context> _contextProvider) {
    return new Applic_Factory(_contextProvider);
  }

  public static Applic newInstance(Context _context) {
    return new Applic(_context);
  }
}
