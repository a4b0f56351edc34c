// Stand-in for me.ag2s.epublib.domain.o_2 of the app's epub library: a resource of an epub book,
// its bytes and where it lies in the book.
package me.ag2s.epublib.domain

import java.io.Reader

class o_2(private val data: ByteArray, val href: String) {
    /** The resource's bytes read as UTF-8 text. */
    val reader: Reader
        get() = data.inputStream().reader(Charsets.UTF_8)
}
