package garrorix.libraries.repositories.dao

import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.Permission
import garrorix.libraries.repositories.data.json.GeocodeJson
import garrorix.libraries.repositories.data.json.LocationJson
import garrorix.libraries.repositories.data.json.NotificationPreferencesJson
import garrorix.libraries.repositories.data.json.PlayerPreferencesJson
import garrorix.libraries.repositories.data.json.UserJson

/**
 * Writable counterpart of DataStoreRetriever. Here user narrows to non-null, so reads
 * through this type never return null. checkedInLocation stays nullable so it can be cleared.
 */
interface DataStoreHandler : DataStoreRetriever {
    override var geocode : GeocodeJson?
    override var savedLoginCred : LoginCred?
    override var user : UserJson
    override var playerPreferences : PlayerPreferencesJson?
    override var notificationPreferences : NotificationPreferencesJson?
    override var checkedInLocation : LocationJson?
    override var permissionsAsked : List<Permission>
}
