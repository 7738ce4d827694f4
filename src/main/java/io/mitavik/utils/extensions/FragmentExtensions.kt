/*
 * Gives fragments a property delegate that holds a value only while a view exists. The delegate
 * adds itself as observer to each new view lifecycle. That lifecycle's onDestroy clears the stored
 * value, so later reads throw until it is set again.
 */
package io.mitavik.utils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Property delegate whose value is cleared when the fragment's view lifecycle is destroyed. **/
fun <T : Any> Fragment.viewLifecycle(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T>, DefaultLifecycleObserver {

    private var fieldValue: T? = null

    // Observed with the fragment as owner, so each view created later also gets this observer
    // added.
    init {
        viewLifecycleOwnerLiveData.observe(this@viewLifecycle, Observer { viewLifecycleOwner ->
            viewLifecycleOwner?.lifecycle?.addObserver(this)
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return fieldValue ?: throw IllegalStateException("Called before onCreateView or after onDestroyView.")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        fieldValue = value
    }

    override fun onDestroy(owner: LifecycleOwner) {
        fieldValue = null
    }
}
