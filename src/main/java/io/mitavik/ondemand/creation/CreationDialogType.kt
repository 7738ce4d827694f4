/*
 * Kinds of dialog on the creation step, NONE among them.
 */
package io.mitavik.ondemand.creation

enum class CreationDialogType {
    NONE, SIGNAGE_ZONES, FREE_PARKING, RESTRICTIONS, TICKET_TAKEOVER_ERROR
}
