package extensions

/** The session request's origin flag: 1 when reminders go out by SMS, else 0. */
fun Boolean.toSmsAction(): Int = if (this) 1 else 0
