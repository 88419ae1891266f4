package com.bradanix.core_ui.compose.util

import com.bradanix.core_ui.R
import com.bradanix.core_ui.util.StringResData
import com.bradanix.core_ui.util.toStringResData

/** Wrapper for dialog data. Currently supports Alert, Error, Confirm, Persist. */

/** Base holder class containing standardized Alert dialog strings/data */
sealed class DialogData(
    val title: StringResData,
    val message: StringResData,
    val posBtn: StringResData,
    val onClose: () -> Unit
) {

    /** [title] - Dialog title string; [message] - Dialog message string; [posBtn] - Positive button string; [onClose] - Function to perform when dismissed */
    class Alert(
        title: StringResData,
        message: StringResData,
        posBtn: StringResData = android.R.string.ok.toStringResData(),
        onClose: () -> Unit = {}
    ) : DialogData(title, message, posBtn, onClose)

    /** [title] - Dialog title string; [message] - Dialog message string; [posBtn] - Positive button string; [onClose] - Function to perform when dismissed */
    class Error(
        title: StringResData = StringResData(R.string.error),
        message: StringResData,
        posBtn: StringResData = android.R.string.ok.toStringResData(),
        onClose: () -> Unit = {}
    ) : DialogData(title, message, posBtn, onClose)

    /** [title] - Dialog title string; [message] - Dialog message string; [posBtn] - Positive button string; [negBtn] - Negative button string; [onPosBtnClick] - Function to perform when positive button clicked */
    class Confirm(
        title: StringResData,
        message: StringResData,
        posBtn: StringResData = R.string.btn_continue.toStringResData(),
        val negBtn: StringResData = android.R.string.cancel.toStringResData(),
        val onPosBtnClick: () -> Unit,
        val onNegBtnClick: () -> Unit = {},
        onClose: () -> Unit = {}
    ) : DialogData(title, message, posBtn, onClose)

    /** [title] - Dialog title string; [message] - Dialog message string; [onClose] - Function to perform when dismissed */
    class Persist(
        title: StringResData,
        message: StringResData,
        onClose: () -> Unit
    ) : DialogData(title, message, StringResData(""), onClose)

}
