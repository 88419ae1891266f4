/*
 * Chooses which Device subclass serializer decodes each JSON object by reading its integer
 * "deviceType" field and matching it against each Device.Type entry's id. Device.Game and
 * Device.Trivia are picked only on an exact id match; every other case decodes as Device.Music.
 */
package com.bradanix.core_kmm.barlink.service

import com.bradanix.core_kmm.barlink.data.Device
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object DeviceSerializer : JsonContentPolymorphicSerializer<Device>(Device::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Device> {
        return when (
            Device.Type.entries.firstOrNull { deviceType ->
                val jsonDeviceTypeId = element.jsonObject["deviceType"]?.jsonPrimitive?.int
                jsonDeviceTypeId == deviceType.id
            }
        ) {
            // Unknown or missing device types fall back to music devices
            null, Device.Type.MUSIC -> Device.Music.serializer()
            Device.Type.AC_GAME_DEVICE -> Device.Game.serializer()
            Device.Type.TRIVIA -> Device.Trivia.serializer()
        }
    }
}
