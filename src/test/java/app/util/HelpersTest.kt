/*
 * Pins the behaviour of the AppUtils helpers with small worked values. These cover set and
 * multiset equality and hashing, iterator utilities, live filtered set views, argument checks,
 * coroutine segment and mutex helpers, the description of a failed reflection Check, and layout
 * arithmetic. A change to any helper's rule shows up here as a specific wrong value, flag or
 * exception.
 */
package app.util

import com.google.common.base.Predicate
import com.google.common.collect.HashMultiset
import com.google.common.collect.w6_2
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.internal.x_2
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.g_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.TreeSet
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.util.Check

/** Collection helpers, argument checks, coroutine internals, checks and offsets. */
@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test
    fun setMultisetAndIteratorHelpers() {
        // The result matches a HashSet's hash of the same elements regardless of order, which
        // under the Set contract is the sum of element hashes with null counted as 0.
        assertEquals(hashSetOf(1, null, "a").hashCode(), AppUtils.setHashCode(setOf("a", null, 1)))
        assertTrue(AppUtils.setEquals(setOf(1, 2), hashSetOf(2, 1)))
        // A list that holds the same elements is not equal to a set.
        assertFalse(AppUtils.setEquals(setOf(1, 2), listOf(1, 2)))
        // Multisets compare by the count of each element, not by the order they were added in.
        assertTrue(AppUtils.multisetEquals(HashMultiset.create(listOf("a", "a", "b")), HashMultiset.create(listOf("b", "a", "a"))))
        // Containment works for null as well as for ordinary elements, and a missing element gives
        // false.
        assertTrue(AppUtils.iteratorContains(listOf(1, null).iterator(), null))
        assertFalse(AppUtils.iteratorContains(listOf(1, 2).iterator(), 3))

        val target = mutableListOf<Any?>(1)
        // The iterator's elements are appended after the existing 1, and true reports that the
        // target changed.
        assertTrue(AppUtils.addAllFromIterator(target, listOf(2, 3).iterator()))
        assertEquals(listOf(1, 2, 3), target)
        // An empty iterator yields the default instead of throwing NoSuchElementException.
        assertEquals("none", AppUtils.nextOrDefault(emptyList<Any>().iterator(), "none"))
        assertTrue(AppUtils.equalsNullable(null, null) && !AppUtils.equalsNullable(null, "a"))

        val source = mutableSetOf(1, 2)
        // union is a live view: 4, which is added to the source after the call, shows up in it.
        val union = AppUtils.union(source, setOf(2, 3))
        source.add(4)
        assertEquals(setOf(1, 2, 3, 4), union)
        // The count is the first argument and the element the second.
        val entry = AppUtils.immutableEntry(3, "x")
        assertEquals("x" to 3, entry.element to entry.count)
    }

    @Test
    fun equalityRules() {
        val sorted = TreeSet(setOf("a"))
        // TreeSet.contains throws for null or for an Integer among strings, yet setEquals must
        // just answer false for both.
        assertFalse(AppUtils.setEquals(sorted as Set<Any?>, setOf(null)))
        assertFalse(AppUtils.setEquals(sorted as Set<Any?>, setOf(1)))
        // These multisets have the same size and the same distinct elements, but the counts
        // differ, so they are not equal.
        assertFalse(AppUtils.multisetEquals(HashMultiset.create(listOf("a", "a", "b")), HashMultiset.create(listOf("a", "b", "b"))))
    }

    @Test
    fun filteredSetsCombinePredicatesAndKeepOrder() {
        val source = mutableSetOf(1, 2, 3, 4)
        // The filtered set is a live view: 6, which is added afterwards, appears in it.
        val even = AppUtils.filterSet(source, Predicate<Any?> { (it as Int) % 2 == 0 })
        source.add(6)
        assertEquals(setOf(2, 4, 6), even)
        // Filtering a filtered set combines both predicates over the original set instead of
        // wrapping the view, so field a is source itself.
        val evenAboveTwo = AppUtils.filterSet(even, Predicate<Any?> { (it as Int) > 2 })
        assertEquals(setOf(4, 6), evenAboveTwo)
        assertSame(source, evenAboveTwo.a)

        val sorted = TreeSet(listOf(5, 3, 1, 4, 2))
        // A SortedSet comes back as a w6_2 that keeps the TreeSet's order, here 1, 3, 5.
        val odd = AppUtils.filterSet(sorted, Predicate<Any?> { (it as Int) % 2 == 1 }) as w6_2
        assertEquals(listOf(1, 3, 5), odd.toList())
        // The predicates combine again over sorted, so first() is 3, the smallest odd number above
        // one.
        val oddAboveOne = AppUtils.filterSet(odd, Predicate<Any?> { (it as Int) > 1 }) as w6_2
        assertEquals(3, oddAboveOne.first())
        assertSame(sorted, oddAboveOne.a)
    }

    @Test
    fun argumentChecks() {
        AppUtils.checkNonNullEntry("k", "v")
        // The messages name the null side and show the entry as key=value.
        assertEquals("null key in entry: null=v", assertThrows(NullPointerException::class.java) { AppUtils.checkNonNullEntry(null, "v") }.message)
        assertEquals("null value in entry: k=null", assertThrows(NullPointerException::class.java) { AppUtils.checkNonNullEntry("k", null) }.message)
        AppUtils.checkCanRemove(true)
        // A false flag means there is nothing to remove, and that raises IllegalStateException.
        assertThrows(IllegalStateException::class.java) { AppUtils.checkCanRemove(false) }
        AppUtils.checkNonNegative(0, "n")
        // Zero passes, and a negative value fails with a message that names the argument and the
        // value.
        assertEquals("n cannot be negative but was: -1", assertThrows(IllegalArgumentException::class.java) { AppUtils.checkNonNegative(-1, "n") }.message)
        assertThrows(IllegalArgumentException::class.java) { AppUtils.checkNonNegativeLong(-1L, "l") }
        // A checked IOException passes, while an IllegalStateException and null both raise
        // IllegalArgumentException.
        AppUtils.checkUncheckedException(IOException())
        assertThrows(IllegalArgumentException::class.java) { AppUtils.checkUncheckedException(IllegalStateException()) }
        assertThrows(IllegalArgumentException::class.java) { AppUtils.checkUncheckedException(null) }
    }

    @Test
    fun coroutineInternals() {
        val segment = x_2()
        // A real segment comes back as the same object, while the d.a marker raises
        // IllegalStateException; isRemovedMarker tells the two apart.
        assertSame(segment, AppUtils.asSegment(segment))
        assertThrows(IllegalStateException::class.java) { AppUtils.asSegment(kotlinx.coroutines.internal.d.a) }
        assertTrue(AppUtils.isRemovedMarker(kotlinx.coroutines.internal.d.a) && !AppUtils.isRemovedMarker(segment))

        val mutex = g_2()
        // tryLock takes the mutex with no owner, and unlockMutex must leave it unlocked.
        assertTrue(mutex.tryLock())
        AppUtils.unlockMutex(mutex)
        assertFalse(mutex.isLocked)

        // The producer sends the name of its own thread. The first item must therefore be worker,
        // which shows that bufferWithDefaults moved the flow onto the given context with capacity
        // 1.
        val threads = channelFlow<Any?> { send(Thread.currentThread().name); send("done") } as FusibleFlow<Any?>
        assertEquals(listOf("worker", "done"), runBlocking { AppUtils.bufferWithDefaults(threads, newSingleThreadContext("worker"), 1).toList() })
        // With only the flow given, both items still arrive; the thread is not checked here.
        assertEquals("done", runBlocking { AppUtils.bufferWithDefaults(threads).toList() }[1])
    }

    @Test
    fun describesAFailedCheck() {
        val main = descriptor()
        val isMain = object : Check {
            override fun getDescription() = "must be main"
            override fun check(functionDescriptor: FunctionDescriptor) = functionDescriptor === main
            override fun invoke(functionDescriptor: FunctionDescriptor) = throw UnsupportedOperationException()
        }
        // descriptionOf gives null when the check passes, and the check's description when it
        // fails for another descriptor.
        assertNull(AppUtils.descriptionOf(isMain, main))
        assertEquals("must be main", AppUtils.descriptionOf(isMain, descriptor()))
    }

    @Test
    fun offsetsRangesAndUrl() {
        // Index 0 gives the start offset, 10, unchanged; index 2 with size 4 gives 12.
        assertEquals(10f, AppUtils.computeCenterOffset(10f, 4f, 0))
        assertEquals(12f, AppUtils.computeCenterOffset(10f, 4f, 2))
        assertEquals(22f, AppUtils.computeItemOffset(10f, 20f, 4f, 1))
        // Four items give 70, and no items still give 10, never less than that first value.
        assertEquals(70f, AppUtils.totalExtent(10f, 20f, 4))
        assertEquals(10f, AppUtils.totalExtent(10f, 20f, 0))
        // The range is half-open: 0 and 9.99 fall inside, while 10 and -0.01 fall outside.
        assertTrue(AppUtils.inRange(0, 10, 0.0) && AppUtils.inRange(0, 10, 9.99))
        assertFalse(AppUtils.inRange(0, 10, 10.0) || AppUtils.inRange(0, 10, -0.01))
        // The console address is built from the project id and the package name, and the package
        // is prefixed with android:.
        assertEquals(
            "https://console.firebase.google.com/project/p1/performance/app/android:com.example",
            AppUtils.buildPerformanceConsoleUrl("p1", "com.example")
        )
    }

    /**
     * Every method of this proxy returns null. Each call makes a new object, so identity tells the
     * main descriptor apart from the others.
     */
    private fun descriptor() = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FunctionDescriptor::class.java)) { _, _, _ -> null } as FunctionDescriptor
}
