/*
 * Dagger module binding four interfaces, the music and player-music repositories and services,
 * each to its own Impl class. Swapping an implementation needs a change only here.
 */
package garrorix.libraries.repositories.modules

import garrorix.libraries.repositories.repo.MusicRepo
import garrorix.libraries.repositories.repo.MusicRepoImpl
import garrorix.libraries.repositories.repo.PlayerMusicRepo
import garrorix.libraries.repositories.repo.PlayerMusicRepoImpl
import garrorix.libraries.repositories.service.MusicService
import garrorix.libraries.repositories.service.MusicServiceImpl
import garrorix.libraries.repositories.service.PlayerMusicService
import garrorix.libraries.repositories.service.PlayerMusicServiceImpl

import dagger.Binds
import dagger.Module

@Module
abstract class PlayerMusicModule {

    @Binds
    abstract fun bindMusicRepo(
        musicRepoImpl: MusicRepoImpl
    ): MusicRepo

    @Binds
    abstract fun bindMusicService(
        musicServiceImpl: MusicServiceImpl
    ): MusicService

    /**
     * PlayerMusicRepo is bound separately from MusicRepo, so the two interfaces can be injected
     * side by side without a duplicate-binding clash.
     */
    @Binds
    abstract fun bindPlayerMusicRepo(
        playerMusicRepoImpl: PlayerMusicRepoImpl
    ): PlayerMusicRepo

    @Binds
    abstract fun bindPlayerMusicService(
        playerMusicServiceImpl: PlayerMusicServiceImpl
    ): PlayerMusicService
}
