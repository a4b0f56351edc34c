// Stand-in for kotlinx.coroutines.channels.a_2 of the app's build: what a full buffer does.
package kotlinx.coroutines.channels

typealias a_2 = BufferOverflow
