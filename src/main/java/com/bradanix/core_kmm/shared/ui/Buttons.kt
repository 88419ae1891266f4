/*
 * Draws a labelled button in one of two styles chosen by a ButtonTypes value, with an optional
 * second line under the main label. AmiTextButton picks a filled or an outlined Material 3 button,
 * giving both the same rounded shape, and hands the labels to ButtonText. ButtonText stacks the
 * labels, centered, and colors them from the same ButtonTypes value. A preview renders the primary
 * style with the default text.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import com.bradanix.core_ui.compose.resources.dimens.BORDER_SMALL

@Preview
@Composable
fun PreviewAllButtons(){
    AmiTextButton(buttonType = ButtonTypes.PRIMARY)
}

@Composable
fun AmiTextButton(
    modifier: Modifier = Modifier,
    text: String = "test",
    subtext: String? = null,
    buttonType : ButtonTypes = ButtonTypes.PRIMARY,
    onClick: () -> Unit = {},
){
    // The shape is built once and used by both branches, so the two styles keep the same corner
    // radius; BORDER_SMALL also sets the outline width in the secondary branch.
    val myShape = RoundedCornerShape(BORDER_SMALL)
    when(buttonType){
        ButtonTypes.PRIMARY -> {
            Button(
                onClick = onClick,
                modifier = modifier,
                shape = myShape,
                colors = ButtonDefaults.buttonColors(containerColor = buttonType.backgroundColor())
            ){
                ButtonText(buttonType, text, subtext)
            }
        }

        ButtonTypes.SECONDARY -> {
            OutlinedButton(
                onClick = onClick,
                modifier = modifier,
                shape = myShape,
                border = BorderStroke(BORDER_SMALL, buttonType.textColor())
            ){
               ButtonText(buttonType, text, subtext)
            }
        }
    }
}

@Composable
private fun ButtonText(buttonType: ButtonTypes, text: String, subtext: String?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = buttonType.textColor(),
            fontSize = 14.xsp,
            fontWeight = FontWeight.Medium
        )
        // The second Text is emitted only when subtext is non-null; an empty string still adds an
        // empty line.
        subtext?.let {
            Text(
                text = it,
                color = buttonType.textColor(),
                fontSize = 13.xsp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
