/*
 * Hands out one Gson instance, which is made once when the object loads and then shared.
 */
package io.yuedu.app.utils

import com.google.gson.Gson

object GsonProvider {
    private val instance = Gson()

    fun gson(): Gson = instance
}
