/*
 * Lets Room store DeviceJson and GeocodeJson columns as JSON text through the shared myJson
 * serializer, with two private generic helpers doing the encoding and decoding for every converter
 * pair.
 */
package garrorix.libraries.repositories.dao.room

import garrorix.libraries.repositories.data.json.DeviceJson
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.WebJson
import garrorix.libraries.repositories.util.myJson
import androidx.room.TypeConverter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class Converters {
    // Null or empty WebJson values are stored as an empty string
    private inline fun <reified T> toJson(value: T?): String {
        if (value == null) return ""
        if( value is WebJson && value.isEmpty() ) return ""
        return myJson.encodeToString(value)
    }
    private inline fun <reified T> fromJson(value: String?): T? {
        // Empty text, which toJson writes for null or empty values, reads back as null instead of
        // reaching the decoder.
        if (value.isNullOrEmpty()) return null
        return myJson.decodeFromString(value)
    }

    /**
     * Reading never yields null: a missing or empty column becomes a default-constructed object.
     */
    @TypeConverter fun fromDevice(value: String?) = fromJson<DeviceJson>(value) ?: DeviceJson()
    @TypeConverter fun toDevice(value: DeviceJson?) = toJson(value)
    @TypeConverter fun fromGeoCode(value: String?) = fromJson<GeocodeJson>(value) ?: GeocodeJson()
    @TypeConverter fun toGeoCode(value: GeocodeJson?) = toJson(value)
}
