/*
 * Fills XHTML templates with AppUtils.buildChapterResource and buildBookResource and parses the
 * pages back with parseDocument. Each check then confirms one thing: where a placeholder's value
 * landed, whether it was escaped, and that the root keeps the XHTML namespace. The chapter
 * template starts with a DOCTYPE that names an external DTD, and the page must still parse.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.w3c.dom.Element

/** XHTML pages built from templates into epub resources and parsed back. */
@RunWith(RobolectricTestRunner::class)
class EpubPagesTest {
    private val xhtml = "http://www.w3.org/1999/xhtml"
    private val doctype =
        """<!DOCTYPE html PUBLIC "-//W3C//DTD XHTML 1.1//EN" "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd">"""

    @Test
    fun chapterAndBookPagesParseBack() {
        val chapterTemplate = """$doctype<html xmlns="$xhtml"><body><h2 title="{ori_title}">{title}</h2><p>{content}</p></body></html>"""
        // The content holds markup characters, quotes and a literal {title}. It comes back
        // unchanged, so it was escaped and not filled in a second time.
        val chapter = AppUtils.parseDocument(
            AppUtils.buildChapterResource("第1章  起点", "a < b & \"c\" {title}", chapterTemplate, "c1.xhtml")
        )!!
        assertEquals(xhtml, chapter.documentElement.namespaceURI)
        val heading = chapter.getElementsByTagName("h2").item(0) as Element
        // {ori_title} gets the raw title whole, while the heading's text loses the two spaces and
        // begins with an element of class chapter-sequence-number.
        assertEquals("第1章  起点", heading.getAttribute("title"))
        assertEquals("chapter-sequence-number", (heading.firstChild as Element).getAttribute("class"))
        assertEquals("第1章起点", heading.textContent)
        assertEquals("a < b & \"c\" {title}", chapter.getElementsByTagName("p").item(0).textContent)

        val bookTemplate = """<html xmlns="$xhtml"><body><h1>{name}</h1><p>{author}|{kind}|{wordCount}</p><div>{intro}</div></body></html>"""
        val book = AppUtils.parseDocument(
            AppUtils.buildBookResource("书", "作者", "<b>intro</b>", null, "10万字", bookTemplate, "intro.xhtml")
        )!!
        assertEquals("书", book.getElementsByTagName("h1").item(0).textContent)
        assertEquals("作者||10万字", book.getElementsByTagName("p").item(0).textContent)
        assertEquals("<b>intro</b>", book.getElementsByTagName("div").item(0).textContent)
        // A null page gives a null document rather than an exception.
        assertNull(AppUtils.parseDocument(null))
    }
}
