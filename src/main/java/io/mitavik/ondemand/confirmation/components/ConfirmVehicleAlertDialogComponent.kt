package io.mitavik.ondemand.confirmation.components

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.mitavik.ondemand.R

/**
 * Asks the driver to confirm the vehicle before buying: the positive button edits the vehicle, the
 * negative one goes on to checkout. Shown only while the dialog state says so.
 */
@Composable
internal fun ConfirmVehicleAlertDialogComponent(
    dialogViewState: ConfirmVehicleInfoState?,
    onDismiss: () -> Unit,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
) {
    if (dialogViewState?.showDialog != true) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(listOfNotNull(stringResource(R.string.dialog_add_vehicle_confirm_title), dialogViewState.vehicle?.vrn).joinToString(" ")) },
        text = confirmVehicleAlertDialogLambda1,
        confirmButton = {
            TextButton(onClick = { onDismiss(); onPositive() }) { Text(stringResource(R.string.dialog_add_vehicle_confirm_cancel)) }
        },
        dismissButton = {
            TextButton(onClick = { onDismiss(); onNegative() }) { Text(stringResource(R.string.dialog_add_vehicle_confirm_continue)) }
        },
    )
}
