package res

import com.mitavik.parkcolumbus.R

object NavigationIds {
    const val colorsScreen = R.id.colorsScreen
    const val buttonsScreen = R.id.buttonsScreen
    const val composeButtonsScreen = R.id.composeButtonsScreen
    const val messagesScreen = R.id.messagesScreen
    const val composeMessagesScreen = R.id.composeMessagesScreen
    const val confirmationScreen = R.id.confirmationScreen
}
