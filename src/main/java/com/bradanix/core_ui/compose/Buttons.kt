/*
 * Renders a text button whose look depends on a ButtonTypes value. PRIMARY draws a filled Button
 * with its container color from backgroundColor(). SECONDARY draws an OutlinedButton with a border
 * in textColor(). Both variants share one rounded shape and pass their content to ButtonText,
 * which stacks the label and an optional subtext in a centered column.
 */
package com.bradanix.core_ui.compose

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.unit.sp
import com.bradanix.core_ui.compose.resources.dimens.BORDER_SMALL
import com.bradanix.core_ui.compose.resources.dimens.TEXT_XX_SMALL

@Preview
@Composable
fun PreviewAllButtons() {
    // Uses the default text and no subtext, so the preview shows a single-line primary button.
    AmiTextButton(buttonType = ButtonTypes.PRIMARY)
}

@Composable
fun AmiTextButton(
    modifier: Modifier = Modifier,
    text: String = "test",
    subtext: String? = null,
    buttonType: ButtonTypes = ButtonTypes.PRIMARY,
    onClick: () -> Unit = {},
) {
    // Built once so both variants have the same corner radius; BORDER_SMALL also sets the outline
    // width below.
    val shape = RoundedCornerShape(BORDER_SMALL)
    when (buttonType) {
        ButtonTypes.PRIMARY -> {
            val colors = ButtonDefaults.buttonColors(containerColor = buttonType.backgroundColor())
            Button(
                modifier = modifier,
                onClick = onClick,
                shape = shape,
                colors = colors
            ) {
                ButtonText(buttonType, text, subtext)
            }
        }

        ButtonTypes.SECONDARY -> {
            // The outline takes the text color, so the border and the label always match on
            // secondary buttons.
            val border = BorderStroke(BORDER_SMALL, buttonType.textColor())
            OutlinedButton(
                modifier = modifier,
                onClick = onClick,
                shape = shape,
                border = border
            ) {
                ButtonText(buttonType, text, subtext)
            }
        }

        else -> {

        }

    }
}

@Composable
private fun ButtonText(buttonType: ButtonTypes, text: String, subtext: String?) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = text,
            color = buttonType.textColor(),
            fontSize = TEXT_XX_SMALL,
            fontWeight = FontWeight.Medium,
        )
        // A null subtext leaves only the main label line.
        if (null != subtext) {
            Text(
                text = subtext,
                color = buttonType.textColor(),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
