// Stand-in for kotlinx.coroutines.flow.j of the app's build: a flow.
package kotlinx.coroutines.flow

typealias j = Flow<Any?>
