// Stand-in for two names that the app's build of Guava (com.google.common.collect) carried:
// v6_2 a live filtered view of a set and w6_2 the same over a sorted set, both keeping the set and
// the predicate in fields. Guava's Sets.filter does the work.
package com.google.common.collect

import com.google.common.base.Predicate
import java.util.SortedSet

/** The elements of [a] that satisfy [b]; changes to [a] show through. */
@Suppress("UNCHECKED_CAST")
open class v6_2(@JvmField val a: Set<*>, @JvmField val b: Predicate<Any?>) :
    MutableSet<Any?> by Sets.filter(a as MutableSet<Any?>, b)

/** The elements of the sorted set [a] that satisfy [b], in [a]'s order. */
@Suppress("UNCHECKED_CAST")
class w6_2(a: SortedSet<*>, b: Predicate<Any?>) : v6_2(a, b), SortedSet<Any?> {
    private val view: SortedSet<Any?> = Sets.filter(a as SortedSet<Any?>, b)

    override fun comparator(): Comparator<in Any?>? = view.comparator()
    override fun first(): Any? = view.first()
    override fun last(): Any? = view.last()
    override fun subSet(fromElement: Any?, toElement: Any?): SortedSet<Any?> = view.subSet(fromElement, toElement)
    override fun headSet(toElement: Any?): SortedSet<Any?> = view.headSet(toElement)
    override fun tailSet(fromElement: Any?): SortedSet<Any?> = view.tailSet(fromElement)
}
