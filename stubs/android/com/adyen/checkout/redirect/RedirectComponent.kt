// Stand-in for Adyen Checkout's redirect component (billing service; not served here): the URL a redirect returns to.
package com.adyen.checkout.redirect

import android.content.Context

class RedirectComponent private constructor() {
    companion object {
        @JvmStatic
        fun getReturnUrl(context: Context): String = "adyencheckout://" + context.packageName
    }
}
