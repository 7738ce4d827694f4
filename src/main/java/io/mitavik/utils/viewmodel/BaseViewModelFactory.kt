/*
 * Extensions that give an activity a lazily created view model held in its own ViewModelStore.
 * Both inline helpers resolve the class from the reified type and delegate to createViewModelLazy;
 * they differ only in whether a factory is optional.
 */
package io.mitavik.utils.viewmodel

import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlin.reflect.KClass

@MainThread
fun <VM : ViewModel> AppCompatActivity.createViewModelLazy(
    viewModelClass: KClass<VM>,
    storeProducer: () -> ViewModelStore,
    factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
    // falls back to the activity's default factory
    val factoryPromise = factoryProducer ?: {
        // Used when no factory producer is passed, as with viewModels() called without arguments.
        defaultViewModelProviderFactory
    }
    return ViewModelLazy(viewModelClass, storeProducer, factoryPromise)
}

@MainThread
inline fun <reified VM : ViewModel> AppCompatActivity.viewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> = createViewModelLazy(VM::class, { viewModelStore }, factoryProducer)

@MainThread
inline fun <reified VM : ViewModel> AppCompatActivity.viewModelLazy(
    noinline creatorFun: () -> ViewModelProvider.Factory
): Lazy<VM> = createViewModelLazy(VM::class, { viewModelStore }, creatorFun)
