// Stand-in for l4_2 of Play services measurement: a log monitor whose loggers write to
// android.util.Log under one tag, f at ERROR and i at WARN.
package com.google.android.gms.measurement.internal

import android.util.Log

class l4_2(tag: String) {
    @JvmField
    val f = Logger(tag, Log.ERROR)

    @JvmField
    val i = Logger(tag, Log.WARN)

    class Logger(private val tag: String, private val priority: Int) {
        fun a(arg1: Any?, arg2: Any?, message: String) = c("$message: $arg1, $arg2")

        fun b(arg: Any?, message: String) = c("$message: $arg")

        fun c(message: String) {
            Log.println(priority, tag, message)
        }
    }
}
