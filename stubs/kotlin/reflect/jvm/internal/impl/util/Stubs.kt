// Stand-in for e_2 of Kotlin reflection's internals: a check on a function descriptor, with the
// description of what it asks.
package kotlin.reflect.jvm.internal.impl.util

import kotlin.reflect.jvm.internal.impl.descriptors.y_2

interface e_2 {
    fun b(functionDescriptor: y_2): Boolean

    fun getDescription(): String
}
