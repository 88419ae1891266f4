package com.bradanix.core_ui

import com.bradanix.core_ui.compose.util.ServerToLocalTimeSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

/** Server times (transactions, receipts) are shown in the device's zone; text that isn't a time stays as it came. */
class ServerTimeTest {
    @Serializable
    data class Row(@Serializable(with = ServerToLocalTimeSerializer::class) val time: String)

    @Test
    fun serverTimeIsReadInTheLocalZone() {
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
            val local = ServerToLocalTimeSerializer.convertServerTimeToLocal("12/16/2026 10:30:00")
            assertEquals("12/16/2026 10:30:00", local)
            assertEquals("not a time", Json.decodeFromString(Row.serializer(), """{"time":"not a time"}""").time)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
