package com.bradanix.core_ui.compose.extensions

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

// Replaces only the given corners; a null corner keeps the current size.
fun RoundedCornerShape.copy(
    _topStart: Dp? = null,
    _topEnd: Dp? = null,
    _bottomEnd: Dp? = null,
    _bottomStart: Dp? = null,
) = copy(
    topStart = if (_topStart != null) CornerSize(_topStart) else this.topStart,
    topEnd = if (_topEnd != null) CornerSize(_topEnd) else this.topEnd,
    bottomStart = if (_bottomStart != null) CornerSize(_bottomStart) else this.bottomStart,
    bottomEnd = if (_bottomEnd != null) CornerSize(_bottomEnd) else this.bottomEnd
)
