/*
 * Holds the app's single in-memory SQLite database, which is created with its book_sources and
 * source_config tables, and a DAO that writes and deletes book sources by URL. Everything lives in
 * the top-level appDb, so every caller in the process works on the same tables.
 */
package io.yuedu.app.data

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import io.yuedu.app.data.entities.BookSource

val appDb = AppDatabase()

/** The app's database, kept in memory. */
class AppDatabase {
    val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE book_sources (bookSourceUrl TEXT PRIMARY KEY NOT NULL, bookSourceName TEXT NOT NULL)")
        execSQL("CREATE TABLE source_config (bookSourceUrl TEXT NOT NULL, key TEXT NOT NULL, value TEXT, PRIMARY KEY (bookSourceUrl, key))")
    }
    val bookSourceDao = BookSourceDao(db)
}

class BookSourceDao(private val db: SQLiteDatabase) {
    fun insert(bookSource: BookSource) {
        val values = ContentValues()
        values.put("bookSourceUrl", bookSource.bookSourceUrl)
        values.put("bookSourceName", bookSource.bookSourceName)
        // CONFLICT_REPLACE makes a second insert with the same URL overwrite the stored name
        // instead of failing on the primary key.
        db.insertWithOnConflict("book_sources", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(bookSource: BookSource) {
        db.delete("book_sources", "bookSourceUrl = ?", arrayOf(bookSource.bookSourceUrl))
    }
}
