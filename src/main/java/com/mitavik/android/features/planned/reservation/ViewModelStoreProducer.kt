/*
 * Resolves the owner on every call and returns that owner's ViewModelStore.
 */
package com.mitavik.android.features.planned.reservation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> Any) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Casting fails with ClassCastException if the produced object isn't a
        // ViewModelStoreOwner.
        val owner = ownerProducer.invoke() as ViewModelStoreOwner
        return owner.viewModelStore
    }
}
