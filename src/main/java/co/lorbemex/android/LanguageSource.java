/*
 * Marker interface with no members; LanguageUseCase casts its instance to LanguageApi to load the
 * company.
 */
package co.lorbemex.android;

public interface LanguageSource {

}
