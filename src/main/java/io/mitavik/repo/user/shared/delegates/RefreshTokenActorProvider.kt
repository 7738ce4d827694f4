package io.mitavik.repo.user.shared.delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object RefreshTokenActorProvider {
    /**
     * One actor for the whole process, so every repo's saves and refreshes queue behind each other.
     */
    val threadSafeRefreshTokenActor: RefreshTokenActor by lazy {
        RefreshTokenActor(CoroutineScope(SupervisorJob() + Dispatchers.IO), ThreadSafeTokenTimeRefreshThrottler)
    }
}
