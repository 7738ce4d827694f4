package ui.dialogs

/**
 * Holds an alert's texts; a null negativeString hides the negative button.
 */
data class AlertDialogStrings(
    val titleString: String,
    val messageString: String,
    val positiveString: String,
    val negativeString: String?,
    val isHorizontal: Boolean
)
