/*
 * Makes AppPreferences another name for PmPreferences, not a separate type.
 */
package preferences

typealias AppPreferences = PmPreferences
