/*
 * Empty Dagger module whose only role is to include ActivityRetainedModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = ActivityRetainedModule.class
)
public final class HiltWrapper_ActivityRetainedModule {
}
