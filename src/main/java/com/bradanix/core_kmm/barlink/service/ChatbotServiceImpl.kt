/*
 * Sends chatbot traffic and support-chat records through MyApiClient, returning each outcome as a
 * Completed value. sendMessage fills placeholders in the instruction text with the account's
 * auto-reload threshold and the app language, appends any history, and posts the instructions,
 * model and optional input to the chat responses URL under a bearer header. It then decodes the
 * reply into AIResult. getInstructions loads the instruction template that sendMessage expects,
 * while getRemainingChats and storeSupportBotEntry attach Store.playerAuth to their requests. In
 * every method, a null from build() ends the call with BaseFailure(BaseError.InvalidRequest)
 * before any network request is made.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.AIResult
import com.bradanix.core_kmm.barlink.data.ChatLimitResponse
import com.bradanix.core_kmm.barlink.data.Feedback
import com.bradanix.core_kmm.barlink.data.InstructionVariables
import com.bradanix.core_kmm.barlink.storage.Store
import com.bradanix.core_kmm.barlink.util.ApiKey
import com.bradanix.core_kmm.barlink.util.AppConfig
import com.bradanix.core_kmm.barlink.util.ConfigManager
import com.bradanix.core_kmm.barlink.viewmodel.AccountHandler
import com.bradanix.core_kmm.barlink.viewmodel.IPaymentManager
import com.bradanix.core_kmm.shared.service.BaseError
import com.bradanix.core_kmm.shared.service.Request
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseFailure
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import com.bradanix.core_kmm.shared.util.Completed
import com.bradanix.core_kmm.shared.util.logException

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonPrimitive

class ChatbotServiceImpl(

    private val apiClient: MyApiClient,
    private val localeHandler: BaseLocaleHandler
) : ChatbotService {

    /**
     * Computed once per instance from the lowercased company short name; getInstructions appends
     * it to AppConfig.mobileAssetsTemplateUrl.
     */
    private val templatePath: String =
        "/chatSupport/${AppConfig.appCompanyShort.lowercase()}/instructions.txt"

    override suspend fun sendMessage(
        message: String?, chatbotInstructions: String, history: String?
    ): Completed<AIResult> {
        val autoReloadThreshold = IPaymentManager.get(AccountHandler).autoReloadMinThreshold
        // Both replacements are case-sensitive (ignoreCase is false) and replace every occurrence;
        // the threshold is substituted first, then the app language's enum name.
        val correctedChatbotInstructions = chatbotInstructions.replace(
            InstructionVariables.AUTO_RELOAD.value, autoReloadThreshold, false
        ).replace(InstructionVariables.LOCALE.value, localeHandler.appLanguage.name, false)

        // A null history appends nothing, so only the substituted instructions are sent.
        val newInstructions = correctedChatbotInstructions.plus(history.orEmpty())

        val modelName = "gpt-4.1-nano"

        val builder = Request.Builder()
        // Each value is encoded inside runCatching; if encoding throws, the failure is logged and
        // that key is simply left out of the request rather than aborting the call.
        runCatching { myJson.encodeToJsonElement(newInstructions) }
            .logException("add param to request key: instructions, value: $newInstructions")
            .getOrNull()?.let { builder.params["instructions"] = it }
        runCatching { myJson.encodeToJsonElement(modelName) }
            .logException("add param to request key: model, value: $modelName")
            .getOrNull()?.let { builder.params["model"] = it }
        // With no message, the "input" key is absent from the body, not sent as null.
        if (message != null) {
            runCatching { myJson.encodeToJsonElement(message) }
                .logException("add param to request key: input, value: $message")
                .getOrNull()?.let { builder.params["input"] = it }
        }

        // The success predicate given here returns true for any response; build() may still yield
        // null, which ends the call before anything is posted.
        val request = builder.updateIsResponseSuccess { true }.build() ?: return BaseFailure(
            BaseError.InvalidRequest
        )


        val openAiApiKey = ConfigManager.getApiKey(ApiKey.OPENAI)
        // The key is read from ConfigManager on each call, so the header reflects whatever key is
        // currently configured.
        val header = mapOf("Content-Type" to "application/json", "Authorization" to "Bearer $openAiApiKey")

        return apiClient.post(
            AppConfig.currEnv.chatResponsesUrl, request, header
        ).mapOrFail {
            myJson.decodeFromJsonElement<AIResult>(it)
        }
    }

    override suspend fun getRemainingChats(): Completed<Int> {
        val request = Request.Builder().addAuth(Store.playerAuth)
            .build() ?: return BaseFailure(BaseError.InvalidRequest)

        // Only the remainingChats field of the decoded ChatLimitResponse reaches the caller.
        return apiClient.get("user/chatLimit/get/", request).mapOrFail {
            myJson.decodeFromJsonElement<ChatLimitResponse>(it).remainingChats
        }
    }

    override suspend fun getInstructions(): Completed<String> {
        val request = Request.Builder().updateIsResponseSuccess { true }.build()
            ?: return BaseFailure(BaseError.InvalidRequest)
        val path = AppConfig.mobileAssetsTemplateUrl + templatePath

        // The template is expected as a single JSON primitive; jsonPrimitive throws for an object
        // or array, and content yields its string text.
        return apiClient.getElement(path, request).mapOrFail { it.jsonPrimitive.content }
    }

    override suspend fun storeSupportBotEntry(
        requestId: Int, query: String?, response: String?, feedback: Feedback
    ): Completed<Unit> {
        val builder = Request.Builder().addAuth(Store.playerAuth)
        runCatching { myJson.encodeToJsonElement(requestId) }
            .logException("add param to request key: requestId, value: $requestId")
            .getOrNull()?.let { builder.params["requestId"] = it }
        if (query != null) {
            runCatching { myJson.encodeToJsonElement(query) }
                .logException("add param to request key: query, value: $query")
                .getOrNull()?.let { builder.params["query"] = it }
        }
        if (response != null) {
            runCatching { myJson.encodeToJsonElement(response) }
                .logException("add param to request key: response, value: $response")
                .getOrNull()?.let { builder.params["response"] = it }
        }
        // Feedback travels as its id rather than as a serialized object.
        val feedbackId = feedback.id
        runCatching { myJson.encodeToJsonElement(feedbackId) }
            .logException("add param to request key: feedback, value: $feedbackId")
            .getOrNull()?.let { builder.params["feedback"] = it }

        val request = builder.build()
            ?: return BaseFailure(BaseError.InvalidRequest)


        // The response body is discarded by mapping to Unit; callers only learn success or
        // failure.
        return apiClient.post("user/storeSupportChat", request)
            .mapOrFail {}

    }
}
