/*
 * Empty Dagger module whose only role is to include PlayerMusicModule.
 */
package garrorix.libraries.repositories.modules;

@dagger.Module(
    includes = PlayerMusicModule.class
)
public final class HiltWrapper_PlayerMusicModule {
}
