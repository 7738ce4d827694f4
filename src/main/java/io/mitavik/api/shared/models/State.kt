package io.mitavik.api.shared.models

/**
 * State data model
 *
 * Holds state specific data
 *
 * @property abbr is state abbreviation
 * @property name is name of the state
 * @property id is id of the state
 */
data class State(var abbr: String, var name: String, var id: Int)
