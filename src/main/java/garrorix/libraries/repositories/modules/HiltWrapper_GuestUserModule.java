/*
 * Empty Dagger module whose only role is to include GuestUserModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = GuestUserModule.class
)
public final class HiltWrapper_GuestUserModule {
}
