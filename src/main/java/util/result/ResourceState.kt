/*
 * Loading-state marker, with Loading as a singleton case.
 */
package util.result

sealed class ResourceState {
    object Loading : ResourceState()
}
