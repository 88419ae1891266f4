/*
 * Draws one row of a location search list from a LocationInfo: the name with optional feature
 * icons, a two-line address, an optional distance and a favorite toggle. Tapping the row calls
 * onClick, while tapping the favorite area calls toggleFavorite with the same location. Nothing is
 * remembered here, so the favorite icon changes only when the caller passes in an updated
 * LocationInfo. When canInteract is false, every color is drawn at 40% opacity, but both click
 * handlers stay attached.
 */
package com.bradanix.garrorix.location_search.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.core_kmm.barlink.data.LocationInfo
import com.bradanix.core_kmm.barlink.data.cityStateZip
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.drawableRes
import com.bradanix.core_kmm.shared.ui.xsp
import com.bradanix.core_kmm.shared.ui.noRippleClickable

@Composable
fun LocationInformationWidget(
    location: LocationInfo,
    toggleFavorite: (LocationInfo) -> Unit,
    onClick: () -> Unit
)
{
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // One alpha is shared by every text and icon color, so a location with canInteract false
        // dims as a whole instead of becoming unclickable.
        val alpha = if (location.canInteract) 1.0f else 0.4F
        // Shared tint for the jukebox, trivia and arcade icons.
        val iconTint = R.color.amiBLsecondaryLightBlue.colorRes.copy(alpha = alpha)
        // The weight lets this column take the width left after the distance and favorite column
        // is measured, so a long name is ellipsized instead of pushing that column off the row.
        Column(
            modifier = Modifier.padding(top = 12.dp, bottom = 10.dp).weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With the intrinsic max width, a short name is followed directly by its icons. A long
            // name is held to one ellipsized line by its weight, which leaves room for the icons.
            Row(
                modifier = Modifier.padding(end = 4.dp, bottom = 2.dp).width(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    location.name,
                    color = R.color.amiBlue.colorRes.copy(alpha = alpha),
                    fontSize = 14.xsp,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    modifier = Modifier.weight(1f),
                )

                // Each feature icon appears only when its flag is true, always in the order
                // jukebox, trivia, arcade.
                if (location.hasJukebox) {
                    Icon(
                        painter = R.drawable.ic_music.drawableRes,
                        contentDescription = "Jukebox",
                        tint = iconTint,
                        modifier = Modifier.size(19.dp)
                    )
                }

                if (location.hasTrivia) {
                    Icon(
                        painter = R.drawable.ic_trivia.drawableRes,
                        contentDescription = "Trivia",
                        tint = iconTint,
                        modifier = Modifier.size(19.dp)
                    )
                }

                if (location.hasArcade) {
                    Icon(
                        painter = R.drawable.ic_arcade.drawableRes,
                        contentDescription = "Arcade",
                        tint = iconTint,
                        modifier = Modifier.size(19.dp)
                    )
                }
            }
            // address1, a comma and a forced line break come before cityStateZip. If address1
            // wraps, the two-line limit cuts off the city line.
            Text(
                "${location.address1},\n${location.cityStateZip}",
                color = R.color.amiWhiteSubtitle.colorRes.copy(alpha = alpha),
                fontSize = 12.xsp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }

        Column(
            modifier = Modifier.padding(top = 14.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // Distance is shown only when it is positive, so zero or negative values hide it. For
            // example, 3.456 is shown as "3.5mi". String.format uses the default locale, so some
            // devices show a comma as the decimal separator.
            if (location.distance > 0) {
                Text(
                    "${String.format("%.1f", location.distance)}mi",
                    color = R.color.amiBlue.colorRes.copy(alpha = alpha),
                    fontSize = 12.xsp,
                    modifier = Modifier.padding(end = 2.dp)
                )
            }
            // This box has its own click handler around the icon. Because the icon's 8dp padding
            // sits inside the box, the tap area is larger than the drawn icon.
            Box(
                modifier = Modifier.noRippleClickable(onClick = {
                    toggleFavorite(location)
                }),
                contentAlignment = Alignment.TopStart
            ) {
                // isFavorite picks both the icon and its tint. The not-favorite tint is a literal
                // color rather than a color resource.
                if (location.isFavorite) {
                    Icon(
                        painter = R.drawable.icon_favorite.drawableRes,
                        contentDescription = "Favorite",
                        tint = R.color.amiBlue.colorRes.copy(alpha = alpha),
                        modifier = Modifier.padding(8.dp)
                    )
                } else {
                    Icon(
                        painter = R.drawable.icon_notfavorite.drawableRes,
                        contentDescription = "Not Favorite",
                        tint = Color(0xFF4A618D).copy(alpha = alpha),
                        modifier = Modifier.padding(8.dp)
                    )
                }
            }
        }
    }
}
