/*
 * A single nullable string check. EmailValidator implements it and treats null as invalid.
 */
package app.validation

interface StringValidator {
    fun isValid(input: String?): Boolean
}
