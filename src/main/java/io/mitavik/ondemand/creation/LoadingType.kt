/*
 * The two loading kinds of the creation step: MAIN and CONFIRMATION.
 */
package io.mitavik.ondemand.creation

enum class LoadingType {
    MAIN, CONFIRMATION
}
