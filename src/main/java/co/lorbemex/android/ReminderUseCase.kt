package co.lorbemex.android

/**
 * The reminder's menus and language, handed to the email and loading presenters.
 */
class ReminderUseCase(val menuManager: MenuManager, val languageManager: LanguageManager)
