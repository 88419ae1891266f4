/*
 * Empty Dagger module whose only role is to include LocationBindModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = LocationBindModule.class
)
public final class HiltWrapper_LocationBindModule {
}
