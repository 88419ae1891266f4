/*
 * Holds the three arguments the SSO default screen needs (a TabType, a fromCreate flag and an SSO
 * value) and converts them to and from the two containers that pass them: a Bundle and a
 * SavedStateHandle. toBundle and toSavedStateHandle write the same three keys that fromBundle and
 * fromSavedStateHandle read, so values written by one side come back as equal fields on the other.
 * Each reader demands all three keys and rejects nulls, so the screen never gets a partial set.
 */
package garrorix.features.guest_account.fragments

import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.repositories.data.TabType
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class SSODefaultFragmentArgs(
  val tabType: TabType,
  val fromCreate: Boolean,
  val loginCred: SSO
) : NavArgs {
  /**
   * Writes each object argument as Parcelable if its declared class implements Parcelable,
   * otherwise as Serializable. The key strings here must stay identical to the ones fromBundle
   * reads, or the round trip fails as a missing argument.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
      result.putParcelable("tabType", this.tabType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
      result.putSerializable("tabType", this.tabType as Serializable)
    } else {
      throw UnsupportedOperationException(TabType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // The flag is stored as a primitive Boolean, so it needs no type check and cannot be null.
    result.putBoolean("fromCreate", this.fromCreate)
    if (Parcelable::class.java.isAssignableFrom(SSO::class.java)) {
      result.putParcelable("loginCred", this.loginCred as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SSO::class.java)) {
      result.putSerializable("loginCred", this.loginCred as Serializable)
    } else {
      throw UnsupportedOperationException(SSO::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle key for key, writing into a SavedStateHandle with the same
   * Parcelable-then-Serializable check on each object argument.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
      result.set("tabType", this.tabType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
      result.set("tabType", this.tabType as Serializable)
    } else {
      throw UnsupportedOperationException(TabType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("fromCreate", this.fromCreate)
    if (Parcelable::class.java.isAssignableFrom(SSO::class.java)) {
      result.set("loginCred", this.loginCred as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SSO::class.java)) {
      result.set("loginCred", this.loginCred as Serializable)
    } else {
      throw UnsupportedOperationException(SSO::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun fromBundle(bundle: Bundle): SSODefaultFragmentArgs {
      // Sets the class loader before any read, so the Bundle can unmarshal the app's own
      // Parcelable classes. Without it, reading tabType or loginCred could fail with a
      // ClassNotFoundException.
      bundle.setClassLoader(SSODefaultFragmentArgs::class.java.classLoader)
      val __tabType : TabType?
      if (bundle.containsKey("tabType")) {
        if (Parcelable::class.java.isAssignableFrom(TabType::class.java) ||
            Serializable::class.java.isAssignableFrom(TabType::class.java)) {
          // The untyped get returns whatever object sits under the key. If that object is not a
          // TabType, the cast throws ClassCastException rather than the IllegalArgumentException
          // below.
          __tabType = bundle.get("tabType") as TabType?
        } else {
          throw UnsupportedOperationException(TabType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected apart from a missing key, so the two
        // messages tell which case happened.
        if (__tabType == null) {
          throw IllegalArgumentException("Argument \"tabType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tabType\" is missing and does not have an android:defaultValue")
      }
      val __fromCreate : Boolean
      if (bundle.containsKey("fromCreate")) {
        // getBoolean returns false for an absent key, which is why presence is checked first. A
        // missing flag fails here instead of silently reading as false.
        __fromCreate = bundle.getBoolean("fromCreate")
      } else {
        throw IllegalArgumentException("Required argument \"fromCreate\" is missing and does not have an android:defaultValue")
      }
      val __loginCred : SSO?
      if (bundle.containsKey("loginCred")) {
        if (Parcelable::class.java.isAssignableFrom(SSO::class.java) ||
            Serializable::class.java.isAssignableFrom(SSO::class.java)) {
          __loginCred = bundle.get("loginCred") as SSO?
        } else {
          throw UnsupportedOperationException(SSO::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__loginCred == null) {
          throw IllegalArgumentException("Argument \"loginCred\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"loginCred\" is missing and does not have an android:defaultValue")
      }
      // After the null checks, the three locals are smart-cast to non-null types, so they go
      // straight into the non-null constructor parameters.
      return SSODefaultFragmentArgs(__tabType, __fromCreate, __loginCred)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SSODefaultFragmentArgs {
      val __tabType : TabType?
      if (savedStateHandle.contains("tabType")) {
        if (Parcelable::class.java.isAssignableFrom(TabType::class.java) ||
            Serializable::class.java.isAssignableFrom(TabType::class.java)) {
          __tabType = savedStateHandle.get<TabType?>("tabType")
        } else {
          throw UnsupportedOperationException(TabType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__tabType == null) {
          throw IllegalArgumentException("Argument \"tabType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tabType\" is missing and does not have an android:defaultValue")
      }
      val __fromCreate : Boolean?
      if (savedStateHandle.contains("fromCreate")) {
        // Here the flag comes back as a nullable Boolean, unlike getBoolean, so an explicit null
        // check takes the place of a primitive default.
        __fromCreate = savedStateHandle["fromCreate"]
        if (__fromCreate == null) {
          throw IllegalArgumentException("Argument \"fromCreate\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fromCreate\" is missing and does not have an android:defaultValue")
      }
      val __loginCred : SSO?
      if (savedStateHandle.contains("loginCred")) {
        if (Parcelable::class.java.isAssignableFrom(SSO::class.java) ||
            Serializable::class.java.isAssignableFrom(SSO::class.java)) {
          __loginCred = savedStateHandle.get<SSO?>("loginCred")
        } else {
          throw UnsupportedOperationException(SSO::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__loginCred == null) {
          throw IllegalArgumentException("Argument \"loginCred\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"loginCred\" is missing and does not have an android:defaultValue")
      }
      return SSODefaultFragmentArgs(__tabType, __fromCreate, __loginCred)
    }
  }
}
