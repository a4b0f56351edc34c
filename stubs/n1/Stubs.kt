// Stand-in for n1.f_2 of the app's build: escapes text for XHTML, with Guava's HTML escaper.
package n1

import com.google.common.html.HtmlEscapers

object f_2 {
    fun H(text: String): String = HtmlEscapers.htmlEscaper().escape(text)
}
