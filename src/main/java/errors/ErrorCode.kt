package errors

import com.mitavik.parkcolumbus.R

object ErrorCode {
    @JvmField val ev101 = R.string.error_code_ev101
    @JvmField val ev102 = R.string.error_code_ev102
    @JvmField val ev103 = R.string.error_code_ev103
    @JvmField val ev104 = R.string.error_code_ev104
    @JvmField val ev105 = R.string.error_code_ev105
    @JvmField val ev106 = R.string.error_code_ev106
    @JvmField val ev107 = R.string.error_code_ev107
    @JvmField val ev108 = R.string.error_code_ev108
    @JvmField val ev999 = R.string.error_code_ev999
    @JvmField val pm503 = R.string.error_code_pm503
}
