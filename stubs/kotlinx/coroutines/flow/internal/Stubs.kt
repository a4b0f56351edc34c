// Stand-in for kotlinx.coroutines.flow.internal.r_2 of the app's build: a flow that can be given
// another context and buffer; kotlinx-coroutines' flowOn and buffer do the work.
package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

/** The capacity that keeps the flow's own buffer. */
private const val OPTIONAL_CHANNEL = -3

class r_2(private val flow: Flow<Any?>) : Flow<Any?> by flow {
    /** This flow run in [context], buffered by [capacity] and [onBufferOverflow]. */
    fun d(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<Any?> {
        val moved = flow.flowOn(context)
        return if (capacity == OPTIONAL_CHANNEL) moved else moved.buffer(capacity, onBufferOverflow)
    }
}
