// What an app does with AppUtils, run under Robolectric (the Android host), outside the test run:
//   mvn -q test -Dtest=Example
package example

import android.os.Parcel
import app.util.AppUtils
import io.yuedu.app.data.appDb
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // Both entries carry a URL and a name, so, as BookSourcesTest checks for such input, data
        // comes back as the list of sources stored.
        val imported = AppUtils.importBookSources(
            """[{"bookSourceUrl":"https://a.example","bookSourceName":"Source A"},
                {"bookSourceUrl":"https://b.example","bookSourceName":"Source B"}]"""
        )
        println("imported: ${imported.data}")
        // Deletion matches on bookSourceUrl alone, so only Source A goes, and the query below
        // should print Source B alone.
        println("delete: ${AppUtils.deleteBookSources("""[{"bookSourceUrl":"https://a.example"}]""").data}")
        appDb.db.rawQuery("SELECT bookSourceName FROM book_sources", null).use {
            while (it.moveToNext()) println("still stored: ${it.getString(0)}")
        }

        val template = """<html xmlns="http://www.w3.org/1999/xhtml"><body><h1>{title}</h1><p>{content}</p></body></html>"""
        // The ampersand and less-than sign in the content must reach the page escaped, because
        // parseDocument needs well-formed XML; EpubPagesTest shows such text coming back
        // unchanged.
        val page = AppUtils.buildChapterResource("Chapter 1 Start", "Tom & Jerry <3", template, "chapter1.xhtml")
        val document = AppUtils.parseDocument(page)!!
        println("chapter heading: ${document.getElementsByTagName("h1").item(0).textContent}")
        println("chapter text: ${document.getElementsByTagName("p").item(0).textContent}")

        val parcel = Parcel.obtain()
        parcel.writeInt((4 shl 16) or 2) // a field header: id 2, four bytes
        parcel.writeInt(42)
        parcel.setDataPosition(0)
        // The header int that was just read tells readIntField the field's size; any size other
        // than four raises ParseException, as SafeParcelTest shows.
        println("field 2 of the parcel: ${AppUtils.readIntField(parcel, parcel.readInt())}")
        // This returns the parcel to Android's pool, so it must not be touched afterwards.
        parcel.recycle()
    }
}
