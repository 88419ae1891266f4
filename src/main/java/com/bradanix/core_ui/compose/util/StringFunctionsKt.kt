/*
 * Builds a Compose AnnotatedString that bolds the first resource's text, formatted with a dynamic
 * value, inside the second resource's text.
 */
@file:JvmName("StringFunctionsKt")

package com.bradanix.core_ui.compose.util

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight

/** Returns AnnotatedString with portion of text made bold */
@Composable
fun getBoldFirstString(@StringRes firstId: Int, @StringRes secondId: Int, dynamic: String): AnnotatedString {
    val firstText = stringResource(firstId, dynamic)
    val secondText = stringResource(secondId, firstText)
    // Bolding from index 0 requires the second resource to put its argument at the very start.
    return AnnotatedString(secondText, listOf(AnnotatedString.Range(
        SpanStyle(fontWeight = FontWeight.Bold),
        0,
        firstText.length
    )))
}
