// Stand-in for kotlinx-coroutines' a_2 (Mutex) and g_2, a mutex with f(owner) that unlocks it;
// kotlinx-coroutines' own Mutex does the work.
package kotlinx.coroutines.sync

typealias a_2 = Mutex

class g_2 : a_2 by Mutex() {
    fun f(owner: Any?) = unlock(owner)
}
