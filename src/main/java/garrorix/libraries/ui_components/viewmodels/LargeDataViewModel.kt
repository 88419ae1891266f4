/*
 * Holds a string-to-string map that can be saved to and restored from StorageManager under one
 * key, as Gson JSON. init must run before any other member because the map is lateinit. Strings
 * and Ints are stored as text. Other objects are stored as JSON with an added "class" field, which
 * getItem uses to rebuild them by reflection. Every read and write locks on the instance.
 */
package garrorix.libraries.ui_components.viewmodels

import garrorix.libraries.repositories.util.Applic
import garrorix.libraries.base.util.GsonCustom
import garrorix.libraries.base.util.StorageManager
import garrorix.libraries.base.util.toJsonOrDefault
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken

class LargeDataViewModel : ViewModel() {

    private lateinit var _dict: MutableMap<String, String>
    val dict: Map<String, String>
        get() = _dict

    /**
     * The storage key is the class's simple name, so all instances read and save the same stored
     * entry.
     */
    private val dictKey = javaClass.simpleName

    fun init(restoreState: Boolean) {
        synchronized(this) {
            // A non-empty map means state is already loaded, so repeat calls keep it; an
            // initialized but empty map is set up again.
            if (this::_dict.isInitialized && _dict.isNotEmpty()) {
                return
            }
            if (restoreState) {
                // A missing stored value, a non-String value, or a null Gson result all fall back
                // to an empty map.
                _dict =
                    (StorageManager(Applic.context).readObjectData(
                        dictKey
                    ) as? String)?.let {
                        GsonCustom.get().fromJson<MutableMap<String, String>>(
                            it,
                            object : TypeToken<MutableMap<String, String>>() {}.type
                        )
                    }
                        ?: mutableMapOf()
            } else {
                _dict = mutableMapOf()
            }
        }
    }

    fun addItem(key: String, value: Any?): Any? {
        // Null values are ignored here and any existing entry stays; addItemEvenIfNull removes the
        // key instead.
        if (value != null) {
            return addItemEvenIfNull(key, value)
        }
        return null
    }

    fun addItemEvenIfNull(key: String, value: Any?): Any? {
        synchronized(this) {
            if (value == null) {
                // Removal returns the previous value or null, while stores return Unit.
                return _dict.remove(key)
            } else {
                if (value is String) {
                    _dict.put(key, value)
                    return Unit
                } else if (value is Int) {
                    _dict.put(key, value.toString())
                    return Unit
                } else {
                    var json = GsonCustom.get().toJson(value, value.javaClass)
                    // The class name is stored so that getItem can deserialize the object again
                    val element = json.toJsonOrDefault()?.put("class", value.javaClass.name)
                    // If element is null, the JSON is stored without the class field.
                    if (element != null) {
                        json = element.toString()
                    }
                    _dict.put(key, json)
                    return Unit
                }
            }
        }
    }

    fun removeItem(key: String): Boolean {
        synchronized(this) {
            return _dict.remove(key) != null
        }
    }

    inline fun <reified T> getItem(key: String, default: T? = null): T? {
        synchronized(this) {
            try {
                val item = dict[key] ?: return default
                val json = item.toJsonOrDefault()
                val res = when {
                    json != null -> {
                        val clazz = json["class"].toString()
                        val convertedObj = GsonCustom.get().fromJson(item, Class.forName(clazz))
                        convertedObj as T?
                    }
                    // Ints were stored through toString, so "42" returns 42; text that is not a
                    // number returns default.
                    T::class == Int::class -> item.toIntOrNull() as T? ?: default
                    T::class == Boolean::class -> item.toBoolean() as T?
                    else -> item as T?
                }
                return res ?: default
            } catch (ex: Exception) {
                return default
            }
        }
    }

    fun <T : ArrayList<*>?> getItemList(key: String, clazz: Class<*>): T {
        synchronized(this) {
            val list = _dict[key]?.let {
                val type = TypeToken.getParameterized(ArrayList::class.java, clazz).type
                GsonCustom.get().fromJson<ArrayList<*>>(it, type)
            }
            // A missing key gives an empty ArrayList rather than null.
            return (list ?: ArrayList<Any>(0)) as T
        }
    }

    fun saveData() {
        synchronized(this) {
            // An empty map is not written, so storage keeps the last non-empty save after every
            // item is removed.
            if (_dict.size != 0) {
                StorageManager(Applic.context).saveObjectData(
                    GsonCustom.get().toJson(_dict),
                    dictKey
                )
            }
        }
    }

}
