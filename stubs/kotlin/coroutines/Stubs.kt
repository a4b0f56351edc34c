// Stand-in for kotlin.coroutines.o_2 of the app's build: the empty coroutine context.
package kotlin.coroutines

typealias o_2 = EmptyCoroutineContext
