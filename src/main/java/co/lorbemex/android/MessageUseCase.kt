package co.lorbemex.android

/**
 * The message's menus and language, handed to the email and loading presenters.
 */
class MessageUseCase(val menuManager: MenuManager, val languageManager: LanguageManager)
