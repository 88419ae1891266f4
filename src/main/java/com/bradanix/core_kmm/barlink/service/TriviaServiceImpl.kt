/*
 * Wraps the trivia and tournament HTTP endpoints behind TriviaService, returning each decoded
 * response as a Completed value. Every method follows the same path: build a Request with the
 * withJsonParam extension at the bottom, return BaseFailure(InvalidRequest) if build yields null,
 * send it through apiClient, and decode the JSON element with myJson inside mapOrFail.
 * Tournament-host calls also attach a Basic Authorization header made by getTournamentAuth from
 * Store.playerAuth. When no player is stored they send no such header.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.FeatureManager
import com.bradanix.core_kmm.barlink.data.PlayerScoreDetails
import com.bradanix.core_kmm.barlink.data.PurchaseWithPaymentResponse
import com.bradanix.core_kmm.barlink.data.TournamentPlayerDetails
import com.bradanix.core_kmm.barlink.data.TournamentScheduleDetails
import com.bradanix.core_kmm.barlink.data.TournamentStandings
import com.bradanix.core_kmm.barlink.data.TournamentSummaryListDetails
import com.bradanix.core_kmm.barlink.data.TriviaSchedules
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException

import io.ktor.util.encodeBase64

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

class TriviaServiceImpl(
    private val apiClient: MyApiClient
) : TriviaService {

    /**
     * Builds the Basic header from "mobilePlayer_<id>:<token>"; for id 42 and token abc the string
     * mobilePlayer_42:abc is Base64-encoded and sent as "Basic <encoded>".
     */
    private fun getTournamentAuth(playerAuth: PlayerAuth): Map<String, String> {
        val playerId = playerAuth.id
        val token = playerAuth.authToken

        val encodedAuthString = "mobilePlayer_$playerId:$token".encodeBase64()
        return mapOf("Authorization" to "Basic $encodedAuthString")
    }

    /**
     * Sends the single locationId as a one-element list and asks for info and details in the
     * response.
     */
    override suspend fun getSchedules(
        scheduleId: Int,
        locationId: Int,
        channel: String
    ): Completed<TriviaSchedules> {
        val request = Request.Builder()
                .withJsonParam("locationIds", listOf(locationId))
            .withJsonParam("includeInfo", true)
            .withJsonParam("includeDetails", true)
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Only the first entry of locationSchedules is returned, and first() throws if the list is
        // empty.
        return apiClient.post(
            url = AppConfig.currEnv.scheduleUrl,
            request = request,
            headers = Store.playerAuth?.let { getTournamentAuth(it) } ?: mapOf()
        ).mapOrFail { json ->
            myJson.decodeFromJsonElement<scheduleResponse>(json).locationSchedules.first()
        }
    }

    /**
     * The device id is sent as a string under the tvId key, not as a number.
     */
    override suspend fun getTournamentSchedule(deviceId: Int): Completed<TournamentScheduleDetails> {
        val request = Request.Builder()
            .withJsonParam("tvId", deviceId.toString())
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Only the startTime and endTime of runningTournaments are rewritten, so "…:00+0000"
        // becomes "…:00.000+00:00". Strings with any other offset pass through unchanged.
        return apiClient.post(
            url = "${AppConfig.currEnv.tournamentWebService}tournament/schedule/get",
            request = request,
            headers = Store.playerAuth?.let { getTournamentAuth(it) } ?: mapOf()
        ).mapOrFail { json ->
            val result = myJson.decodeFromJsonElement<TournamentScheduleDetails>(json)
            // Rewrite the "+0000" offset into the ".000+00:00" form
            result.copy(
                runningTournaments = result.runningTournaments.map { details ->
                    details.copy(
                        startTime = details.startTime.replace("+0000", ".000+00:00"),
                        endTime = details.endTime.replace("+0000", ".000+00:00")
                    ) }
            )
        }
    }

    /**
     * The rank interval 1–15, 15 results per page and page 0 together request exactly the first
     * page, which holds the top fifteen ranks.
     */
    override suspend fun getTournamentStandings(tournamentId: Int, onlyWinners: Boolean): Completed<TournamentStandings> {
        val request = Request.Builder()
                .withJsonParam("rankIntervalStart", 1)
            .withJsonParam("rankIntervalEnd", 15)
            .withJsonParam("resultsPerPage", 15)
            .withJsonParam("page", 0)
            .withJsonParam("onlyWinners", onlyWinners)
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // This is a GET, so the params travel with the request rather than as a POST body. The
        // tournament id is part of the path.
        return apiClient.get(
            url = "${AppConfig.currEnv.tournamentWebService}tournament/details/getstandings/$tournamentId",
            request = request,
            headers = Store.playerAuth?.let { getTournamentAuth(it) } ?: mapOf()
        ).mapOrFail { myJson.decodeFromJsonElement<TournamentStandings>(it) }
    }

    /**
     * The player is identified twice, by the addAuth params and by the Basic header.
     */
    override suspend fun getTournamentPlayerDetails(tournamentId: Int): Completed<TournamentPlayerDetails> {
        val request = Request.Builder()
            .addAuth(
                Store.playerAuth
            )
            .withJsonParam("includeLegalTermsSummary", true)
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.get(
            url = "${AppConfig.currEnv.tournamentWebService}tournamentplayer/details/get/$tournamentId",
            request = request,
            headers = Store.playerAuth?.let { getTournamentAuth(it) } ?: mapOf()
        ).mapOrFail { myJson.decodeFromJsonElement<TournamentPlayerDetails>(it) }
    }

    /**
     * withJsonParam drops null values, while the location and device are passed to their own
     * builder helpers.
     */
    override suspend fun purchaseWithPayment(tournamentId: Int): Completed<PurchaseWithPaymentResponse> {
        // Unlike the tournament calls, this goes to the main host with no Basic header, so the player
        // is identified only by the addAuth params.
        val request = Request.Builder()
            .addAuth(Store.playerAuth)
            .addLocationIdParams(FeatureManager.location?.id, keyName = "destinationLocation")
            .addDeviceParams(device = FeatureManager.triviaDevice)
            .withJsonParam("purchaseItemId", tournamentId)
            .withJsonParam("purchaseItemType", 11)
            .withJsonParam("price", 0)
            .withJsonParam("sourceDeviceType", 7)
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // The URL is relative, unlike the tournament calls, which prefix tournamentWebService.
        return apiClient.post(
            url = "transaction/purchasewithpayment",
            request = request
        ).mapOrFail {
            myJson.decodeFromJsonElement<PurchaseWithPaymentResponse>(it)
        }
    }

    /**
     * The only params here are the auth params, and the trailing slash after the tournament id is
     * part of the URL sent.
     */
    override suspend fun getScores(tournamentId: Int): Completed<PlayerScoreDetails> {
        val request = Request.Builder()
            .addAuth(
                Store.playerAuth
            )
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post(
            url = "${AppConfig.currEnv.tournamentWebService}tournamentplayer/details/getscores/$tournamentId/",
            request = request,
            headers = Store.playerAuth?.let { getTournamentAuth(it) } ?: mapOf()
        ).mapOrFail { myJson.decodeFromJsonElement<PlayerScoreDetails>(it) }
    }

    /**
     * No tournament id is sent, so the server picks the list from the player's auth alone.
     */
    override suspend fun summaryList(): Completed<TournamentSummaryListDetails> {
        val request = Request.Builder()
            .addAuth(
                Store.playerAuth
            )
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        return apiClient.post(
            url = "${AppConfig.currEnv.tournamentWebService}tournamentplayer/summary/getlist",
            request = request,
            headers = Store.playerAuth?.let { getTournamentAuth(it) } ?: mapOf()
        ).mapOrFail {
            myJson.decodeFromJsonElement<TournamentSummaryListDetails>(it)
        }
    }
}

// Encodes a non-null value with myJson and puts it into the request params; encoding failures are logged and skipped
private inline fun <reified T : Any> Request.Builder.withJsonParam(key: String, value: T?): Request.Builder {
    // A null value leaves params untouched, so callers can pass optional values without a check.
    if (value != null) {
        // If serialization throws, the key and value are logged and the param is skipped rather
        // than failing the build. A repeated key replaces the earlier value.
        runCatching { myJson.encodeToJsonElement(value) }
            .logException("add param to request key: $key, value: $value")
            .getOrNull()
            ?.let { params[key] = it }
    }
    // The builder is returned for chaining whether or not a param was added.
    return this
}
