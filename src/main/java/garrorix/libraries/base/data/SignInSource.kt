/*
 * Tells sign-in through a single sign-on provider apart from email sign-in.
 */
package garrorix.libraries.base.data

sealed class SignInSource {
    data class SSO(val type: SSOType): SignInSource()
    object Email: SignInSource()
}
