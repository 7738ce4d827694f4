/*
 * Declares an empty final class with no members or behaviour.
 */
package io.mitavik.authflow.selection;

public final class SelectionNavigationHolder {}
