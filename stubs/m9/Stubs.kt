// Stand-in for m9.a_2 and m9.b_2 of the app's epub code: the parser factory for XHTML pages and an
// entity resolver that answers every external entity (a DTD, say) with an empty one, so that
// nothing is fetched from the network.
package m9

import org.xml.sax.EntityResolver
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

class a_2 : EntityResolver {
    override fun resolveEntity(publicId: String?, systemId: String?) = InputSource(StringReader(""))
}

object b_2 {
    @JvmField
    val a: DocumentBuilderFactory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
}
