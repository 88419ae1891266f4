/*
 * Shows a login prompt as a Material 3 modal bottom sheet whose title, message and buttons all
 * come from the sheet's getScreenData(). The first button in the list is drawn as an outlined
 * button with an icon and the last as a plain text button. A one-button list therefore shows that
 * button twice, and an empty list shows none. Dismissing the sheet calls close() on the sheet
 * model, while visibility follows the SheetState passed in. The file-level opt-in covers the
 * experimental ModalBottomSheet API.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.bradanix.garrorix.util.bottomsheets

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradanix.garrorix.R
import com.bradanix.garrorix.util.ui.ToImage
import com.bradanix.core_kmm.barlink.data.BottomSheet
import com.bradanix.core_kmm.shared.ui.colorRes
import com.bradanix.core_kmm.shared.ui.xsp

@Composable
fun LoginBottomSheet(
    bottomSheet: BottomSheet.Login,
    sheetState : SheetState
) {
    ModalBottomSheet(
        containerColor = R.color.bottomSheetBackground.colorRes,
        onDismissRequest = { bottomSheet.close() },
        sheetState = sheetState,
        ) {
        // Title and message are centred horizontally inside the sheet's column; the message also
        // centres its wrapped lines with TextAlign.Center.
        Text(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .align(Alignment.CenterHorizontally),
            text = bottomSheet.getScreenData().title,
            fontWeight = FontWeight.Bold,
            color = Color.White,
            fontSize = 24.xsp,
        )

        Text(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .align(Alignment.CenterHorizontally),
            text = bottomSheet.getScreenData().message,
            color = Color.White,
            fontSize = 18.xsp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.SemiBold
        )




        // firstOrNull skips this button when the list is empty; with buttons A, B and C it renders
        // A here and C below, and B is never shown.
        bottomSheet.getScreenData().buttons.firstOrNull()?.let { button ->
            Button(
                shape = RoundedCornerShape(8.dp),
                contentPadding = PaddingValues(8.dp),
                onClick = { button.action.invoke() },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .border(2.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(8.dp)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,

                )
            ) {

                // The icon is drawn through the ToImage extension at 32 dp, followed by the title;
                // the transparent container and translucent white border give the button an
                // outlined look over the sheet background.
                button.icon.ToImage(
                    modifier = Modifier.size(32.dp)
                )

                Text(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    text = button.title,
                    fontSize = 18.xsp
                )
                // Button centres its row content, so this weighted spacer takes up the spare width
                // and keeps the icon and title at the start edge.
                Spacer(Modifier.weight(1f))
            }
        }

        // The last button is the secondary action; its lambda is passed to onClick directly, and
        // its gray text sets it apart from the white primary button.
        bottomSheet.getScreenData().buttons.lastOrNull()?.let { button ->

            TextButton(
                shape = RoundedCornerShape(4.dp),
                contentPadding = PaddingValues(8.dp),
                onClick = button.action,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 8.dp),
                    text = button.title,
                    color = R.color.amiArtistGray.colorRes,
                    fontSize = 18.xsp
                )
            }
        }

    }
}
