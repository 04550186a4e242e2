/*
 * Html passes tags to handleTag. Only li, ul and ol change the output, matched in any case, and
 * every other tag adds nothing.
 */
package html

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Lists in HTML text: each item starts on a new line with a bullet, and a list ends with a line
 * break.
 */
class HtmlTagHandler : Html.TagHandler {

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        when (tag.lowercase()) {
            "li" -> if (opening) output.append("\n• ")
            "ul", "ol" -> if (!opening) output.append("\n")
        }
    }
}
