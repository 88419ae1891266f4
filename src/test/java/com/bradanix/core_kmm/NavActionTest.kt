package com.bradanix.core_kmm

import com.bradanix.core_kmm.barlink.util.NavAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Deep links (push messages, shared links) name a screen by their host or "action" parameter. */
class NavActionTest {
    @Test
    fun linkIsParsedIntoItsActionAndIds() {
        assertEquals(NavAction.GoToAlbum(12, 345), NavAction.fromUrl("garrorix://gotoalbum?locationId=12&albumId=345"))
        // an "action" parameter overrides the host; gameID keeps its casing
        assertEquals(NavAction.GoToArcade(7, "g1"),
            NavAction.fromUrl("https://links.example/gotohelp?action=GoToArcade&locationId=7&gameID=g1"))
        // no action: a promo or referral link
        assertEquals(NavAction.GoToRAFLink("FRIEND1"), NavAction.fromUrl("https://links.example/?referralCode=FRIEND1"))
        assertNull(NavAction.fromUrl("https://links.example/?foo=bar"))
    }
}
