// Stand-in for g_2 of the app's build of kotlinx-coroutines: a mutex with f(owner) that unlocks
// it; kotlinx-coroutines' own Mutex does the work.
package kotlinx.coroutines.sync

class g_2 : Mutex by Mutex() {
    fun f(owner: Any?) = unlock(owner)
}
