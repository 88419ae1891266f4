/*
 * Empty Dagger module whose only role is to include PurchaseModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = PurchaseModule.class
)
public final class HiltWrapper_PurchaseModule {
}
