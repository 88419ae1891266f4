/*
 * Empty wrapper that pulls every PaymentModule binding into the graph through includes.
 */
package garrorix.libraries.repositories.modules;

import dagger.Module;

@Module(
    includes = PaymentModule.class
)
public final class HiltWrapper_PaymentModule {
}
