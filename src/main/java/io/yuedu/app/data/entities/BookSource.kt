/*
 * A book source as stored: its URL, which is the table key, and its name, both empty by default.
 */
package io.yuedu.app.data.entities

data class BookSource(
    var bookSourceUrl: String = "",
    var bookSourceName: String = ""
)
