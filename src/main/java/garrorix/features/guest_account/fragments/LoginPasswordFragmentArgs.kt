/*
 * Converts two required navigation arguments, a TabType and an AMI, between a Bundle or
 * SavedStateHandle and a typed value object. toBundle and toSavedStateHandle write both values
 * under the keys "tabType" and "loginCred", and fromBundle and fromSavedStateHandle read the same
 * keys back, so those key strings must match across all four methods. Each value is stored as
 * Parcelable if its declared class implements Parcelable, otherwise as Serializable, and any other
 * class makes every method throw UnsupportedOperationException. Reading throws
 * IllegalArgumentException when a key is absent or holds null, because neither argument has a
 * default.
 */
package garrorix.features.guest_account.fragments

import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.TabType
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * As a data class, equality, hashCode and copy cover both fields, so two instances built from the
 * same tabType and loginCred compare equal.
 */
data class LoginPasswordFragmentArgs(
    val tabType: TabType,
    val loginCred: AMI,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the declared class TabType, not on the runtime value, so every call takes
        // the same branch. Parcelable is checked first, so a type implementing both interfaces is
        // stored as Parcelable. An enum TabType reaches the Serializable branch because every Java
        // enum is Serializable.
        if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
            result.putParcelable("tabType", this.tabType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
            result.putSerializable("tabType", this.tabType as Serializable)
        } else {
            // Only reachable if TabType implements neither interface; the Bundle is then never
            // returned.
            throw UnsupportedOperationException(TabType::class.java.name +
                    " must implement Parcelable or Serializable or must" +
                    " be an Enum.")
        }
        // loginCred goes through the same dispatch as tabType, judged by the declared class AMI.
        if (Parcelable::class.java.isAssignableFrom(AMI::class.java)) {
            result.putParcelable("loginCred", this.loginCred as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AMI::class.java)) {
            result.putSerializable("loginCred", this.loginCred as Serializable)
        } else {
            throw UnsupportedOperationException(AMI::class.java.name +
                    " must implement Parcelable or Serializable or must" +
                    " be an Enum.")
        }
        return result
    }

    /**
     * Produces the same key-value pairs as toBundle, but in a fresh SavedStateHandle, so either
     * container can be read back by the matching from method.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
            result.set("tabType", this.tabType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
            result.set("tabType", this.tabType as Serializable)
        } else {
            throw UnsupportedOperationException(TabType::class.java.name +
                    " must implement Parcelable or Serializable or must" +
                    " be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(AMI::class.java)) {
            result.set("loginCred", this.loginCred as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AMI::class.java)) {
            result.set("loginCred", this.loginCred as Serializable)
        } else {
            throw UnsupportedOperationException(AMI::class.java.name +
                    " must implement Parcelable or Serializable or must" +
                    " be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginPasswordFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal app-defined Parcelable classes
            // when it was restored from a parcel; without it, reading a custom Parcelable can fail
            // to find the class.
            bundle.classLoader = LoginPasswordFragmentArgs::class.java.classLoader
            val __tabType : TabType?
            if (bundle.containsKey("tabType")) {
                if (Parcelable::class.java.isAssignableFrom(TabType::class.java) ||
                        Serializable::class.java.isAssignableFrom(TabType::class.java)) {
                    // The untyped get is cast to TabType?, so a value of a different type under
                    // this key throws ClassCastException here, not IllegalArgumentException.
                    __tabType = bundle.get("tabType") as TabType?
                    if (__tabType == null) {
                        throw IllegalArgumentException("Argument \"tabType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(TabType::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                // tabType is checked before loginCred, so if both keys are missing the error names
                // tabType.
                throw IllegalArgumentException("Required argument \"tabType\" is missing and does not have an android:defaultValue")
            }
            val __loginCred : AMI?
            if (bundle.containsKey("loginCred")) {
                if (Parcelable::class.java.isAssignableFrom(AMI::class.java) ||
                        Serializable::class.java.isAssignableFrom(AMI::class.java)) {
                    __loginCred = bundle.get("loginCred") as AMI?
                    if (__loginCred == null) {
                        throw IllegalArgumentException("Argument \"loginCred\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(AMI::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"loginCred\" is missing and does not have an android:defaultValue")
            }
            // Both locals are non-null at this point, because every null or missing path above
            // throws.
            return LoginPasswordFragmentArgs(__tabType, __loginCred)
        }

        /**
         * Uses the same checks and order as fromBundle but sets no class loader, reading the
         * stored values straight from the handle.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginPasswordFragmentArgs {
            val __tabType : TabType?
            if (savedStateHandle.contains("tabType")) {
                if (Parcelable::class.java.isAssignableFrom(TabType::class.java) ||
                        Serializable::class.java.isAssignableFrom(TabType::class.java)) {
                    __tabType = savedStateHandle.get<TabType?>("tabType")
                    // contains returns true even when the key maps to null, so this separate check
                    // keeps the non-null constructor parameters valid.
                    if (__tabType == null) {
                        throw IllegalArgumentException("Argument \"tabType\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(TabType::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tabType\" is missing and does not have an android:defaultValue")
            }
            val __loginCred : AMI?
            if (savedStateHandle.contains("loginCred")) {
                if (Parcelable::class.java.isAssignableFrom(AMI::class.java) ||
                        Serializable::class.java.isAssignableFrom(AMI::class.java)) {
                    // Read only after tabType has been fully validated; a failure here still means
                    // no instance is built.
                    __loginCred = savedStateHandle.get<AMI?>("loginCred")
                    if (__loginCred == null) {
                        throw IllegalArgumentException("Argument \"loginCred\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(AMI::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"loginCred\" is missing and does not have an android:defaultValue")
            }
            return LoginPasswordFragmentArgs(__tabType, __loginCred)
        }
    }
}
