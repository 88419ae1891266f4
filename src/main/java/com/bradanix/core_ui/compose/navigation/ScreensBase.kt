/*
 * Pairs the screen classes with the default screen; both properties are open for subclasses to
 * override.
 */
package com.bradanix.core_ui.compose.navigation

import kotlin.reflect.KClass

open class ScreensBase<T : Any>(open val screens: List<KClass<out T>>, open val defaultScreen: T)
