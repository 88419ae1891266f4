/*
 * Empty Dagger module whose only role is to include AppModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = AppModule.class
)
public final class HiltWrapper_AppModule {
}
