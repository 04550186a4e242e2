package app.regex

import java.util.regex.Matcher
import java.util.regex.Pattern

class CompiledRegex(val color: Int, regex: String) {

    /**
     * Compiled once at construction, so a malformed regex throws PatternSyntaxException here;
     * color is only stored.
     */
    private val pattern: Pattern = Pattern.compile(regex)

    fun matchText(text: String): Matcher = pattern.matcher(text)

}
