/*
 * Declares ReminderHook, a Hook subtype that adds no members of its own.
 */
package app.notify.hooks

interface ReminderHook : Hook{
}
