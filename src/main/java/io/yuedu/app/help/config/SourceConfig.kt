/*
 * Deletes every setting row stored for one source URL from the source_config table of the shared
 * database.
 */
package io.yuedu.app.help.config

import io.yuedu.app.data.appDb

/** The settings kept per book source, in the app's database. */
object SourceConfig {
    fun removeSource(sourceUrl: String) {
        appDb.db.delete("source_config", "bookSourceUrl = ?", arrayOf(sourceUrl))
    }
}
