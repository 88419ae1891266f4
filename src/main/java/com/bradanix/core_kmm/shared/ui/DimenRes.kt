/*
 * Composable shortcuts that resolve Int resource IDs into strings, colors, painters and plural
 * strings; they work only during composition.
 */
package com.bradanix.core_kmm.shared.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource

@get:Composable
val Int.stringRes: String
    get() = stringResource(this)

/**
 * Resolves the string first, then applies Kotlin String.format, so placeholders use Formatter
 * syntax.
 */
@Composable
fun Int.format(vararg args: Any): String = stringRes.format(*args)

@get:Composable
val Int.colorRes: Color
    get() = colorResource(this)

@get:Composable
val Int.drawableRes: Painter
    get() = painterResource(this)

/**
 * count only selects the plural form and is not substituted, so a placeholder for the number must
 * also appear in args.
 */
@Composable
fun Int.pluralsRes(count: Int, vararg args: Any): String = pluralStringResource(this, count).format(*args)
