/*
 * Names each source of a login prompt and pairs it with its message text, resolved through local
 * when the enum is first loaded and fixed from then on.
 */
package com.bradanix.core_kmm.barlink.data.user

import com.bradanix.core_kmm.CoreRes
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.util.local

enum class LoginClickSource (val message: String) {
    Recent(local(CoreRes.strings.login_recent)),
    Favorites(local(CoreRes.strings.login_favorites)),
    Queue(local(CoreRes.strings.login_queue, AppConfig.appName)),
    PlayMusic(local(CoreRes.strings.login_playSong, AppConfig.appName)),
    PlayGame(local(CoreRes.strings.login_game, AppConfig.appName)),
    Funds(local(CoreRes.strings.login_funds, AppConfig.appName)),
    Trivia(local(CoreRes.strings.login_trivia, AppConfig.appTriviaName)),
    /**
     * Account, FirstRun and ForceLogout share one message, so the message alone cannot tell them
     * apart.
     */
    Account(local(CoreRes.strings.login_again_message)),
    FirstRun(local(CoreRes.strings.login_again_message)),
    ForceLogout(local(CoreRes.strings.login_again_message))
}
