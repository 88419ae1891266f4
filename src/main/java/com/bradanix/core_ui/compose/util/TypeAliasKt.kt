@file:JvmName("TypeAliasKt")

package com.bradanix.core_ui.compose.util
