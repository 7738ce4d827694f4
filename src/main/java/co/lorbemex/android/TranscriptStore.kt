package co.lorbemex.android

/**
 * The chat transcript's menus and language.
 */
class TranscriptStore(val menuManager: MenuManager, val languageManager: LanguageManager)
