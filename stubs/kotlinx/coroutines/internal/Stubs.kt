// Stand-in for two kotlinx-coroutines internals: d.a, the marker that stands where a closed list
// has no segment, and x_2, a segment of such a list.
package kotlinx.coroutines.internal

object d {
    @JvmField
    val a = Any()
}

open class x_2
