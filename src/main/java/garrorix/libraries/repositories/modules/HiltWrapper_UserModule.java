/*
 * Empty Dagger module whose only role is to include UserModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = UserModule.class
)
public final class HiltWrapper_UserModule {
}
