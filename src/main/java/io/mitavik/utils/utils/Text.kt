package io.mitavik.utils.utils

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * Can represent an empty text, a plain string or a string resource.
 * **/
sealed class Text : Serializable {
    /**
     * Stands for no text at all, separate from a StringText holding "".
     */
    object EmptyText : Text()

    data class ResourceText(@StringRes val resId: Int) : Text()

    data class StringText(val text: String) : Text()
}
