/*
 * Store is an app-wide singleton that maps typed properties onto keys in an injected
 * BaseDataStore. Nothing is cached: each get reads the store again and each set writes it straight
 * away. Most getters and setters go through loadAs and set, which store strings, ints and booleans
 * natively and store other types as JSON. Setting user also drives the authStatus flow. Temp keeps
 * its location in memory only.
 */
package com.bradanix.core_kmm.barlink.storage

import com.bradanix.core_kmm.barlink.data.CustomAlert
import com.bradanix.core_kmm.barlink.data.Location
import com.bradanix.core_kmm.barlink.data.user.LoginCred
import com.bradanix.core_kmm.barlink.data.user.NotificationPrefData
import com.bradanix.core_kmm.barlink.data.user.PlayerAuth
import com.bradanix.core_kmm.barlink.data.user.User
import com.bradanix.core_kmm.barlink.util.BarLinkEnvironment
import com.bradanix.core_kmm.barlink.util.NavAction
import com.bradanix.core_kmm.shared.model.LatLng
import com.bradanix.core_kmm.shared.service.myJson
import com.bradanix.core_kmm.shared.util.BaseDataStore
import com.bradanix.core_kmm.shared.util.isTrue
import com.bradanix.core_kmm.shared.util.logException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object Store : KoinComponent {
    /**
     * Koin resolves this on first access, so Koin must be started before Store is first touched,
     * because the authStatus initializer reads through it.
     */
    val base by inject<BaseDataStore>()

    val temp = Temp()

    /**
     * Starts from the stored user, which is read once when the object is created.
     */
    private val _authStatus = MutableStateFlow(user)
    val authStatus: StateFlow<User?> = _authStatus.asStateFlow()

    var user: User?
        get() = base.loadAs<User>(USER)
        set(value) {
            base[USER] = value

            //change status only when the auth state flips
            val current = _authStatus.value
            // The flow only emits when hasAuth flips. If an authenticated user is replaced by
            // another authenticated user, nothing is emitted, so authStatus can hold an older User
            // than the stored one. Read user for current fields.
            if (current?.hasAuth.isTrue() != value?.hasAuth.isTrue()) {
                _authStatus.value = value
            }
        }

    /**
     * Rebuilt on each access from a fresh read of user.
     */
    val playerAuth: PlayerAuth?
        get() = user?.toPlayerAuth()

    var latlng: LatLng?
        get() = base.loadAs<LatLng>(GEOCODE)
        set(value) {
            base[GEOCODE] = value
        }

    /**
     * If no URL is stored, the default environment URL is returned without being written back.
     */
    var url: String
        get() = base.getString(ROOT_URL) ?: BarLinkEnvironment.defaultEnv.url
        set(value) {
            base.setPrimitive(ROOT_URL, value)
        }

    var notificationPref: NotificationPrefData?
        get() = base.loadAs<NotificationPrefData>(NOTIFICATION_PREFERENCES)
        set(value) {
            base[NOTIFICATION_PREFERENCES] = value
        }

    /**
     * Returns an empty list when the key is missing or its JSON fails to decode.
     */
    var tutorialList: List<CustomAlert.TutorialType>
        get() = base.loadAs<List<CustomAlert.TutorialType>>(TUTORIAL_LIST)
            .orEmpty()
        set(value) {
            base[TUTORIAL_LIST] = value
        }


    var promoData: NavAction.Promo?
        get() = base.loadAs<NavAction.Promo>(LINK_DATA)
        set(value) {
            base[LINK_DATA] = value
        }

    var savedLoginCred: LoginCred?
        get() = base.loadAs<LoginCred>(LAST_LOGIN)
        set(value) {
            base[LAST_LOGIN] = value
        }

    /**
     * Nothing here is persisted: location starts as null on each launch and is only kept in
     * memory.
     */
    class Temp {
        private val _location = MutableStateFlow<Location?>(null)
        val location = _location.asStateFlow()

        fun updateLocation(location: Location?) {
            _location.value = location
        }

    }

}

/**
 * Booleans and ints are read natively; every other type is decoded from its stored JSON text.
 * A decoding failure is logged and yields null.
 */
private inline fun <reified T : Any> BaseDataStore.loadAs(key: String): T? =
    when (T::class) {
        // A missing key reads as false for Boolean and as -1 for Int, never as null.
        Boolean::class -> getBoolean(key, false) as? T
        Int::class -> getInt(key, -1) as? T
        else -> getString(key)?.let { string ->
            runCatching { myJson.decodeFromString<T?>(string) }
                .logException("decoding Json originalData:- $string")
                .getOrNull()
        }
    }

/**
 * Strings, ints, booleans and null are stored as they are; anything else is stored as JSON text.
 */
private inline operator fun <reified T : Any> BaseDataStore.set(key: String, value: T?) {
    // For example, a LatLng is written as JSON text, while "abc", 5 or true are passed through
    // unchanged.
    if (value != null && value !is String && value !is Int && value !is Boolean) {
        // The reified T picks the serializer, so T must be serializable.
        setPrimitive(key, myJson.encodeToString<T>(value))
    } else {
        setPrimitive(key, value)
    }
}
