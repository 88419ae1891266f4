/*
 * Converts server date-time strings in JSON to the device's time zone while deserializing, keeping
 * the "MM/dd/yyyy HH:mm:ss" layout. transformDeserialize hands the string content to
 * convertServerTimeToLocal, which reads it as server-zone time and prints it again in the local
 * zone. Any failure returns the input text unchanged.
 */
package com.bradanix.core_ui.compose.util

import com.bradanix.core_kmm.shared.service.toJsonElement
import com.bradanix.core_kmm.shared.util.BaseLocaleHandler
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.TimeZone

/** Converts JSON date time to local time zone during deserialization */
object ServerToLocalTimeSerializer: JsonTransformingSerializer<String>(String.serializer()) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        return element.jsonPrimitive.contentOrNull?.let {
            convertServerTimeToLocal(it)
        }.toJsonElement()
    }

    fun convertServerTimeToLocal(time: String): String {
        return runCatching {
            val serverFormat = DateFormatType.FromServer.format.clone() as SimpleDateFormat
            val isoFormat = DateFormatType.ToServer.format.clone() as SimpleDateFormat

            // This calendar uses the server zone, and assigning it to serverFormat makes parse
            // read the text as server-zone wall time.
            val serverCalendar = GregorianCalendar(TimeZone.getTimeZone(BaseLocaleHandler.serverTimeZone.id))
            // The formats are copies of the shared enum instances, so calendars set here do not
            // reach other threads.
            serverFormat.calendar = serverCalendar
            val serverTimeFormat = serverFormat.parse(time)
            serverCalendar.time = serverTimeFormat!! // was parsed from server

            val localTimeZone = TimeZone.getDefault()
            val localCalendar = GregorianCalendar(localTimeZone)
            serverFormat.calendar = localCalendar
            isoFormat.calendar = localCalendar
            // Formatting with the offset-bearing ISO pattern under the local calendar and parsing
            // it back gives the same instant, now held against the local zone.
            val isoTimeFormat = isoFormat.parse(isoFormat.format(serverCalendar.time))
            localCalendar.time = isoTimeFormat!! // was same iso time
            // The server pattern is reused on the local calendar, so 10:00:00 server time in UTC
            // prints as 05:00:00 on a device at UTC-5.
            serverFormat.format(localCalendar.time)
        }.getOrNull() ?: time
    }

}
