package io.mitavik.api.utils

import io.mitavik.api.shared.repo.Repo
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadResult

/**
 * Success wins when both are set; when neither is set, the result falls back to
 * Repo.DefaultAPIError.
 */
data class APIResult<T>(var success: T? = null, var error: Error? = null) {

    fun toLRE(): LoadResult<T> = when {
        success != null -> LoadResult.success(success!!)
        error != null -> LoadResult.error(error!!)
        else -> LoadResult.error(Repo.DefaultAPIError)
    }
}
