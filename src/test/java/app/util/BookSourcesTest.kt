/*
 * Runs the JSON import and delete helpers of AppUtils against the shared appDb and reads the
 * tables back with raw SQL. Every check looks for its own URLs by membership rather than counting
 * rows, so rows from other imports do not disturb it. Failures come back as a ReturnData carrying
 * an error message, never as an exception, and the tests compare those messages exactly.
 */
package app.util

import android.content.ContentValues
import io.yuedu.app.data.appDb
import io.yuedu.app.data.entities.BookSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Importing and deleting book sources, read back from the app's database. */
@RunWith(RobolectricTestRunner::class)
class BookSourcesTest {
    /**
     * Lists the bookSourceUrl column of either table. List(count) steps the cursor once per row,
     * and use closes the cursor even if a read throws.
     */
    private fun stored(table: String): List<String> =
        appDb.db.rawQuery("SELECT bookSourceUrl FROM $table", null).use { cursor ->
            List(cursor.count) { cursor.moveToNext(); cursor.getString(0) }
        }

    @Test
    fun importBookSourceStoresOneSource() {
        assertTrue(AppUtils.importBookSource("""{"bookSourceUrl":"https://one.test","bookSourceName":"One"}""").isSuccess)
        assertTrue("https://one.test" in stored("book_sources"))

        // A source that has no name is refused with an error message, and nothing is stored for
        // its URL.
        val unnamed = AppUtils.importBookSource("""{"bookSourceUrl":"https://unnamed.test"}""")
        assertEquals("源名称和URL不能为空", unnamed.errorMsg)
        assertFalse("https://unnamed.test" in stored("book_sources"))
        // Null input and JSON that is not a source object each get their own error message instead
        // of an exception.
        assertEquals("数据不能为空", AppUtils.importBookSource(null).errorMsg)
        assertEquals("转换源失败", AppUtils.importBookSource("[1]").errorMsg)
    }

    @Test
    fun importBookSourcesStoresTheEntriesWithNameAndUrl() {
        // The second URL is only a space, and the test expects it to count as missing: that entry
        // is left out of data and never stored, while the valid entry still goes in.
        val result = AppUtils.importBookSources(
            """[{"bookSourceUrl":"https://list.test","bookSourceName":"List"},
                {"bookSourceUrl":" ","bookSourceName":"Blank URL"}]"""
        )
        assertEquals(listOf(BookSource("https://list.test", "List")), result.data)
        assertTrue("https://list.test" in stored("book_sources"))
        assertFalse(" " in stored("book_sources"))
        // An empty array is reported as a conversion failure, not as an empty success.
        assertEquals("转换源失败", AppUtils.importBookSources("[]").errorMsg)
        assertEquals("数据为空", AppUtils.importBookSources(null).errorMsg)
    }

    @Test
    fun deleteBookSourcesDropsSourcesAndTheirSettings() {
        AppUtils.importBookSources(
            """[{"bookSourceUrl":"https://gone.test","bookSourceName":"Gone"},
                {"bookSourceUrl":"https://kept.test","bookSourceName":"Kept"}]"""
        )
        // This setting row belongs to the source that is about to be deleted, so the test can see
        // the delete also clear source_config.
        val setting = ContentValues().apply { put("bookSourceUrl", "https://gone.test"); put("key", "login") }
        appDb.db.insert("source_config", null, setting)

        assertEquals("已执行", AppUtils.deleteBookSources("""[{"bookSourceUrl":"https://gone.test"}]""").data)
        assertFalse("https://gone.test" in stored("book_sources"))
        assertFalse("https://gone.test" in stored("source_config"))
        assertTrue("https://kept.test" in stored("book_sources"))

        // The JSON is cut off before its closing brackets; the whole call fails and nothing is
        // deleted, so kept.test stays.
        val notJson = AppUtils.deleteBookSources("""[{"bookSourceUrl":"https://kept.test"""")
        assertFalse(notJson.isSuccess)
        assertTrue("https://kept.test" in stored("book_sources"))
        assertEquals("解析字符串为空", AppUtils.deleteBookSources(null).errorMsg)
    }
}
