/*
 * Empty Dagger module whose only role is to include AppRepoModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = AppRepoModule.class
)
public final class HiltWrapper_AppRepoModule {
}
