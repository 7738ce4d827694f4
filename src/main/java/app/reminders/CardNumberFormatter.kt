/*
 * Reformats an editable field as the user types, dropping non-digits and putting a space after
 * every four digits.
 */
package app.reminders

import android.text.Editable
import android.text.TextWatcher

class CardNumberFormatter : TextWatcher {
    private var formatted = ""

    companion object {
        private val nonDigitPattern = """[^\d]""".toRegex()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(s: Editable) {
        // The replace() below fires this watcher again; the text then equals formatted, which ends
        // the recursion.
        if (s.toString() != formatted) {
            val input = s.toString().replace(nonDigitPattern, "")
            // Digits are grouped by four; past 16 digits the previous text is put back.
            if (input.length <= 16) {
                formatted = input.chunked(4).joinToString(" ")
                // Clearing filters lets the spaced string be written unaltered; for example,
                // typing 1234567 leaves "1234 567".
                s.filters = arrayOf()
            }
            s.replace(0, s.length, formatted, 0, formatted.length)
        }
    }
}
