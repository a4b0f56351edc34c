// Stand-in for names that the app's build of Guava (com.google.common.collect) carried:
// t2_2 a set, u5_2 a multiset, w5_2 an immutable multiset entry, u6_2 the union view of two sets,
// v6_2 a live filtered view of a set and w6_2 the same over a sorted set. Guava does the work.
package com.google.common.collect

import com.google.common.base.y_2
import java.util.SortedSet

typealias t2_2 = Set<Any?>

typealias u5_2 = Multiset<*>

typealias w5_2 = Multiset.Entry<Any?>

fun w5_2(element: Any?, count: Int): w5_2 = Multisets.immutableEntry(element, count)

typealias u6_2 = Sets.SetView<Any?>

fun u6_2(set1: Set<*>, set2: Set<*>): u6_2 = Sets.union(set1, set2)

/** The elements of [a] that satisfy [b]; changes to [a] show through. */
@Suppress("UNCHECKED_CAST")
open class v6_2(@JvmField val a: Set<*>, @JvmField val b: y_2) :
    MutableSet<Any?> by Sets.filter(a as MutableSet<Any?>, b)

/** The elements of the sorted set [a] that satisfy [b], in [a]'s order. */
@Suppress("UNCHECKED_CAST")
class w6_2(a: SortedSet<*>, b: y_2) : v6_2(a, b), SortedSet<Any?> {
    private val view: SortedSet<Any?> = Sets.filter(a as SortedSet<Any?>, b)

    override fun comparator(): Comparator<in Any?>? = view.comparator()
    override fun first(): Any? = view.first()
    override fun last(): Any? = view.last()
    override fun subSet(fromElement: Any?, toElement: Any?): SortedSet<Any?> = view.subSet(fromElement, toElement)
    override fun headSet(toElement: Any?): SortedSet<Any?> = view.headSet(toElement)
    override fun tailSet(fromElement: Any?): SortedSet<Any?> = view.tailSet(fromElement)
}
