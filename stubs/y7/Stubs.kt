// Stand-in for y7.g0_2 of the app's build: Guava's precondition checks.
package y7

import com.google.common.base.Preconditions

object g0_2 {
    /** Throws NullPointerException with [name] when [reference] is null. */
    fun m(reference: Any?, name: String): Any = Preconditions.checkNotNull(reference, name)

    /** Throws IllegalStateException with [message] when [expression] is false. */
    fun r(expression: Boolean, message: String) = Preconditions.checkState(expression, message)
}
