/*
 * Turns an Int resource ID into its string, color, painter or dimension, so each call must run
 * inside a composition.
 */
package com.bradanix.core_ui.compose.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

@Composable
fun Int.toStringResource() = stringResource(this)

@Composable
fun Int.toColorResource() = colorResource(this)

@Composable
fun Int.toDrawableResource() = painterResource(this)

/**
 * Takes the number of the Dp dimension and reuses it as sp, so a 14dp resource becomes 14.sp.
 */
@Composable
fun Int.toSpResource() = dimensionResource(this).value.sp

@Composable
fun Int.toDpResource() = dimensionResource(this)
