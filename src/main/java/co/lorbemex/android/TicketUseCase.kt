package co.lorbemex.android

/**
 * The support ticket's calls and language, handed to the email and loading presenters.
 */
class TicketUseCase(val callManager: AudibleObserver, val languageManager: LanguageManager)
