/*
 * Reports a zone not found by identifier, naming the lookup source.
 */
package com.mitavik.android.features.utils.exceptions

class NonExistentZoneException(identifier: String, source: String) :
    Exception("Zone could not be found via identifier $identifier from source $source!")
