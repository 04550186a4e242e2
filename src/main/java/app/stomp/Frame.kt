/*
 * Writes STOMP frames as text for sending and reads received text back into frames, so compile and
 * parse must agree on the layout. Headers keep their order and duplicates are kept.
 */
package app.stomp

/**
 * One STOMP frame: the command line, "key:value" header lines, an empty line, then the body and a
 * NUL octet.
 */
class Frame(
    val command: String,
    val headers: MutableList<Header> = mutableListOf(),
    val body: String? = null
) {

    /**
     * The first header with this key wins, as STOMP asks for repeated headers.
     */
    fun getHeader(key: String): String? = headers.firstOrNull { it.key == key }?.value

    fun compile(): String = buildString {
        append(command).append('\n')
        headers.forEach { append(it.key).append(':').append(it.value).append('\n') }
        append('\n')
        append(body.orEmpty())
        append('\u0000')
    }

    companion object {
        /**
         * A frame with no command, such as the bare end-of-line of a heart-beat, parses as
         * "UNKNOWN".
         */
        fun parse(text: String): Frame {
            // Leading newlines are dropped, so heart-beat end-of-lines that come before a frame
            // don't become an empty command.
            val frame = text.replace("\r\n", "\n").trimStart('\n')
            if (frame.isBlank()) return Frame("UNKNOWN")
            val headEnd = frame.indexOf("\n\n")
            val lines = (if (headEnd >= 0) frame.substring(0, headEnd) else frame).split('\n')
            // A header splits at its first colon, so "a:b:c" gives key "a" and value "b:c"; lines
            // without a colon are skipped.
            val headers = lines.drop(1).filter { ':' in it }
                .mapTo(mutableListOf()) { Header(it.substringBefore(':'), it.substringAfter(':')) }
            val body = if (headEnd >= 0) frame.substring(headEnd + 2).substringBefore('\u0000') else null
            return Frame(lines[0].trim(), headers, body)
        }
    }
}
