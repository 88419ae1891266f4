/*
 * Moves the login main screen's three navigation arguments between a typed value and either a
 * Bundle or a SavedStateHandle. toBundle and toSavedStateHandle write them under the keys
 * "tabType", "fromCreate" and "loginCred", and fromBundle and fromSavedStateHandle read those same
 * keys back, so any key renamed on one side must be renamed on the other. An isAssignableFrom
 * check decides at runtime whether each object is stored as Parcelable or as Serializable. tabType
 * and fromCreate are required on reading, while loginCred may be absent and then becomes null.
 */
package garrorix.features.guest_account.fragments

import garrorix.libraries.repositories.data.LoginCred
import garrorix.libraries.repositories.data.TabType

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

/**
 * tabType must be non-null and fromCreate must be present when read back; loginCred defaults to
 * null, which is also the value the readers produce when its key is missing.
 */
data class LoginMainFragmentArgs(
  val tabType: TabType,
  val fromCreate: Boolean,
  val loginCred: LoginCred? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a type implementing both is written with
    // putParcelable; a Java enum implements Serializable and so takes the second branch.
    if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
      result.putParcelable("tabType", this.tabType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
      result.putSerializable("tabType", this.tabType as Serializable)
    } else {
      throw UnsupportedOperationException(TabType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("fromCreate", this.fromCreate)
    if (Parcelable::class.java.isAssignableFrom(LoginCred::class.java)) {
      // The nullable cast lets a null loginCred be written, so the key still exists and fromBundle
      // reads it back as null.
      result.putParcelable("loginCred", this.loginCred as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(LoginCred::class.java)) {
      result.putSerializable("loginCred", this.loginCred as Serializable?)
    }
    return result
  }

  /**
   * Uses the same keys and the same Parcelable-then-Serializable order as toBundle, so
   * fromSavedStateHandle can read the result.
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
    if (Parcelable::class.java.isAssignableFrom(LoginCred::class.java)) {
      result.set("loginCred", this.loginCred as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(LoginCred::class.java)) {
      result.set("loginCred", this.loginCred as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoginMainFragmentArgs {
      // Setting this class's loader before any read lets the Bundle unmarshal app-defined
      // Parcelable classes; without it the framework loader may fail to find them.
      bundle.setClassLoader(LoginMainFragmentArgs::class.java.classLoader)
      val __tabType : TabType?
      if (bundle.containsKey("tabType")) {
        if (Parcelable::class.java.isAssignableFrom(TabType::class.java) ||
            Serializable::class.java.isAssignableFrom(TabType::class.java)) {
          // Bundle.get is untyped, so the value is cast to TabType?; a present key holding null
          // gets through the cast and is rejected just below.
          __tabType = bundle.get("tabType") as TabType?
        } else {
          throw UnsupportedOperationException(TabType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key with a null value and a missing key both end in IllegalArgumentException,
        // but with different messages.
        if (__tabType == null) {
          throw IllegalArgumentException("Argument \"tabType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tabType\" is missing and does not have an android:defaultValue")
      }
      val __fromCreate : Boolean
      // The containsKey test comes first because getBoolean returns false for a missing key, which
      // would hide an absent argument.
      if (bundle.containsKey("fromCreate")) {
        __fromCreate = bundle.getBoolean("fromCreate")
      } else {
        throw IllegalArgumentException("Required argument \"fromCreate\" is missing and does not have an android:defaultValue")
      }
      val __loginCred : LoginCred?
      if (bundle.containsKey("loginCred")) {
        if (Parcelable::class.java.isAssignableFrom(LoginCred::class.java) ||
            Serializable::class.java.isAssignableFrom(LoginCred::class.java)) {
          __loginCred = bundle.get("loginCred") as LoginCred?
        } else {
          throw UnsupportedOperationException(LoginCred::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing loginCred is not an error; it becomes null, matching the constructor default.
        __loginCred = null
      }
      return LoginMainFragmentArgs(__tabType, __fromCreate, __loginCred)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LoginMainFragmentArgs {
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
        // Read as Boolean? because the handle can hold null under a present key, something
        // getBoolean on a Bundle can never return.
        __fromCreate = savedStateHandle["fromCreate"]
        if (__fromCreate == null) {
          throw IllegalArgumentException("Argument \"fromCreate\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"fromCreate\" is missing and does not have an android:defaultValue")
      }
      val __loginCred : LoginCred?
      if (savedStateHandle.contains("loginCred")) {
        if (Parcelable::class.java.isAssignableFrom(LoginCred::class.java) ||
            Serializable::class.java.isAssignableFrom(LoginCred::class.java)) {
          __loginCred = savedStateHandle.get<LoginCred?>("loginCred")
        } else {
          throw UnsupportedOperationException(LoginCred::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __loginCred = null
      }
      // After the null checks above, __tabType and __fromCreate are smart-cast to non-null types
      // for the constructor.
      return LoginMainFragmentArgs(__tabType, __fromCreate, __loginCred)
    }
  }
}
