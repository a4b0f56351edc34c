// Stand-in for kotlinx.coroutines.y_2 of the app's build: a coroutine context.
package kotlinx.coroutines

typealias y_2 = kotlin.coroutines.CoroutineContext
