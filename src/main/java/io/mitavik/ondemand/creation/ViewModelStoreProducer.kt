/*
 * Defers the ViewModelStore lookup: each call asks the supplied producer for an owner and returns
 * that owner's store.
 */
package io.mitavik.ondemand.creation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerProducer.invoke().viewModelStore
    }
}
