/*
 * Checks login and forced logout against the backend, using objects resolved from the global Koin
 * context. The first test expects a wrong password to fail and the right one to return a non-empty
 * token. The second logs in, waits for the user flow to show the demo user, loads the user with a
 * changed auth, and waits for the flow to become null.
 */
package com.bradanix.core_kmm

import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.repository.LoginRepo
import com.bradanix.core_kmm.barlink.repository.UserRepo
import com.bradanix.core_kmm.barlink.service.LoginService
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Success
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The core's services against the stand-in backend (MyApp started by Robolectric, rootUrl pointing at it). */
@RunWith(RobolectricTestRunner::class)
class BackendAuthTest {
    /**
     * A getter, so each use reads the context started for the test run rather than one captured
     * when the class is built.
     */
    private val koin get() = GlobalContext.get()
    private val demo = LoginCred.AMI("demo@example.com", "Demo1234")

    @Test
    fun loginIsRefusedForAWrongPasswordAndAcceptedForTheRightOne() = runBlocking {
        val service = koin.get<LoginService>()
        assertTrue(service.login(demo.copy(password = "wrong")) is BaseFailure<*>)
        val auth = service.login(demo)
        assertTrue(auth is Success && auth.data.authToken.isNotEmpty())
    }

    @Test
    fun aReplyOfInvalidAuthenticationOrPlayerLogsTheUserOut() = runBlocking {
        val userRepo = koin.get<UserRepo>()
        // Two changes to a valid login, a replaced token and a replaced player id. Each must end
        // with the user cleared, and each round logs in afresh first.
        for (refused in listOf<(PlayerAuth) -> PlayerAuth>({ it.copy(authToken = "stale") }, { it.copy(id = 999999) })) {
            val auth = (koin.get<LoginRepo>().login(demo, false) as Success).data
            // The ten-second timeouts make a missing update fail the test instead of hanging it.
            withTimeout(10_000) { userRepo.user.first { it?.email == demo.loginId } }
            userRepo.loadUser(refused(auth))
            withTimeout(10_000) { userRepo.user.first { it == null } }
        }
    }
}
