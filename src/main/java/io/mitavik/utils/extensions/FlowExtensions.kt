/*
 * Derives one StateFlow from two, with transform applied to their latest values.
 */
package io.mitavik.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * The initial value comes straight from both current values, so the result holds a value before
 * the combined flow first emits in scope.
 */
fun <T1, T2, R> StateFlow<T1>.combineState(
    otherFlow: StateFlow<T2>,
    scope: CoroutineScope,
    sharingStarted: SharingStarted = SharingStarted.Eagerly,
    transform: (T1, T2) -> R
): StateFlow<R> =
    combine(this, otherFlow) {a, b -> transform(a, b) }
    .stateIn(scope, sharingStarted, transform(value, otherFlow.value))

/**
 * combineState with eager sharing.
 */
fun <T1, T2, R> StateFlow<T1>.transformState(
    otherFlow: StateFlow<T2>,
    scope: CoroutineScope,
    reducer: (T1, T2) -> R
): StateFlow<R> = combineState(otherFlow, scope, transform = reducer)
