package filters

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a zone nickname to letters, digits, spaces and simple punctuation, at most 30 characters.
 */
class NicknameInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val allowed = source.subSequence(start, end).filter { it.isLetterOrDigit() || it == ' ' || it in "'-.&" }
        val room = MAX_LENGTH - (dest.length - (dend - dstart))
        val kept = allowed.take(room.coerceAtLeast(0))
        return if (kept.length == end - start) null else kept
    }

    private companion object {
        const val MAX_LENGTH = 30
    }
}
