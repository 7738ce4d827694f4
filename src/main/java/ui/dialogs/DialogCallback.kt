package ui.dialogs

/**
 * Told which of an alert dialog's two buttons was pressed.
 */
interface DialogCallback {
    fun onConfirm()
    fun onCancel()
}
