package res

import com.mitavik.parkcolumbus.R

object Layouts {
    @JvmField val passwordForm: Int = R.layout.password_form
    @JvmField val progressToolbar: Int = R.layout.progress_toolbar
    @JvmField val twoButtonDialog: Int = R.layout.two_button_dialog
}
