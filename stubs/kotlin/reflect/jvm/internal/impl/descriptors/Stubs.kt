// Stand-in for y_2 of Kotlin reflection's internals: a function's descriptor, which a check
// (kotlin.reflect.jvm.internal.impl.util.e_2) looks at.
package kotlin.reflect.jvm.internal.impl.descriptors

interface y_2
