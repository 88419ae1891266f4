/*
 * Builds the navigation actions that leave the login main screen. Each private data class pairs
 * one fixed action id from R.id with the arguments its destination needs, and builds a new Bundle
 * every time arguments is read. Callers get these objects only through the companion factory
 * functions, which return the NavDirections interface and hide the concrete classes. The Bundle
 * keys written here must match the ones the destination screens read.
 */
package garrorix.features.guest_account.fragments

import garrorix.features.guest_account.R
import garrorix.libraries.repositories.data.AMI
import garrorix.libraries.repositories.data.SSO
import garrorix.libraries.repositories.data.TabType

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion functions are
 * used.
 */
class LoginMainFragmentDirections private constructor() {
  private data class ActionLoginMainFragmentToCreatePasswordFragment(
    val tabType: TabType,
    val email: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginMainFragment_to_createPasswordFragment

    /**
     * A fresh Bundle is built on each read, so changing the fields of a copy never changes a
     * Bundle handed out earlier.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
        result.putParcelable("tabType", this.tabType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
        result.putSerializable("tabType", this.tabType as Serializable)
      } else {
        throw UnsupportedOperationException(TabType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putString("email", this.email)
      return result
    }
  }

  /**
   * Unlike LoginMainFragmentArgs, loginCred here is a non-null AMI, so every branch either writes
   * it or throws.
   */
  private data class ActionLoginMainFragmentToLoginPasswordFragment(
    val tabType: TabType,
    val loginCred: AMI
  ) : NavDirections {
    override val actionId: Int = R.id.action_loginMainFragment_to_loginPasswordFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
        result.putParcelable("tabType", this.tabType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
        result.putSerializable("tabType", this.tabType as Serializable)
      } else {
        throw UnsupportedOperationException(TabType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // If AMI implements neither interface, the exception is raised when arguments is read,
      // typically while navigating, not when the action is created.
      if (Parcelable::class.java.isAssignableFrom(AMI::class.java)) {
        result.putParcelable("loginCred", this.loginCred as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(AMI::class.java)) {
        result.putSerializable("loginCred", this.loginCred as Serializable)
      } else {
        throw UnsupportedOperationException(AMI::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * Writes the same three keys as LoginMainFragmentArgs.toBundle, but loginCred is a required SSO
   * rather than an optional LoginCred.
   */
  private data class ActionLoginMainToDefaultSSOFragment(
    val tabType: TabType,
    val fromCreate: Boolean,
    val loginCred: SSO
  ) : NavDirections {
    override val actionId: Int = R.id.action_login_main_to_defaultSSOFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(TabType::class.java)) {
        result.putParcelable("tabType", this.tabType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TabType::class.java)) {
        result.putSerializable("tabType", this.tabType as Serializable)
      } else {
        throw UnsupportedOperationException(TabType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Stored as a primitive boolean, so the reader must use getBoolean or an equivalent Boolean
      // read.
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
  }

  companion object {
    /**
     * Each factory wraps its arguments in the matching private class; equality of the result is by
     * field values because the classes are data classes.
     */
    fun actionLoginMainFragmentToCreatePasswordFragment(tabType: TabType, email: String):
        NavDirections = ActionLoginMainFragmentToCreatePasswordFragment(tabType, email)

    fun actionLoginMainFragmentToLoginPasswordFragment(tabType: TabType, loginCred: AMI):
        NavDirections = ActionLoginMainFragmentToLoginPasswordFragment(tabType, loginCred)

    /**
     * fromCreate is passed straight through to the Bundle under "fromCreate" alongside tabType and
     * the SSO credential.
     */
    fun actionLoginMainToDefaultSSOFragment(
      tabType: TabType,
      fromCreate: Boolean,
      loginCred: SSO
    ): NavDirections = ActionLoginMainToDefaultSSOFragment(tabType, fromCreate, loginCred)
  }
}
