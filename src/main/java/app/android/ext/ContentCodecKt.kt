/*
 * Converts strings between UTF-8 bytes, Base64 and MD5 hex, and wraps HTML fragments into full
 * pages. buildHtmlPage picks a theme class, stylesheets and content classes from its flags. It
 * then calls replaceYoutubeWidgets to swap custom YouTube widget tags for responsive iframe embeds
 * before placing the body in a div.
 */
package app.android.ext

import android.util.Base64
import org.jsoup.Jsoup
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Decoded bytes are read as UTF-8; Android's Base64.decode throws IllegalArgumentException on
 * malformed input.
 */
fun String.decodeBase64(): String {
    val decodedBytes = Base64.decode(this, Base64.NO_WRAP)
    return String(decodedBytes, Charset.forName("UTF-8"))
}

fun String.encodeBase64(): String {
    val bytes = this.toByteArray(Charsets.UTF_8)
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}

/**
 * Each matched widget is parsed alone with Jsoup to read its videoid, and widgets without that
 * attribute stay as they are. The regex has no DOTALL flag, so only widget markup without line
 * breaks matches.
 */
private fun String.replaceYoutubeWidgets(): String {
    if (!contains("jr-widget-youtube")) return this
    var result = this
    for (youtubeDiv in Regex("<jr-widget-youtube(.*?)</jr-widget-youtube>").findAll(this)) {
        val document = Jsoup.parse(youtubeDiv.value)
        document.getElementsByTag("jr-widget-youtube").first()?.attr("videoid")?.let {
            val iframeTag =
                "<div class='row'>  <div class='col'>    <div class='embed-responsive embed-responsive-16by9'>      <div class='embed-responsive-item'>        <iframe width='853' height='480' src='https://www.youtube.com/embed/$it?rel=0' frameborder='0' allowfullscreen=''></iframe>      </div>    </div>  </div>" +
                        "</div>"
            result = result.replace(youtubeDiv.value, iframeTag)
        }
    }
    return result
}

fun ByteArray.fromUtf8Bytes(): String = String(this, Charsets.UTF_8)

fun String.toUtf8Bytes(): ByteArray = this.toByteArray(Charsets.UTF_8)

fun String.buildHtmlPage(
    isComment: Boolean,
    isRaw: Boolean,
    isNightMode: Boolean,
    isQuizResult: Boolean,
    textAlign: String
): String {
    var theme = if (isNightMode) "" else "light"
    var stylesContentClass = ""
    if (isRaw) stylesContentClass += " content--raw"
    // Example: isRaw true, textAlign "center", not quiz and not comment yields " content--raw
    // text-center content lecture-content"; quiz pages keep only the raw and align classes.
    if (textAlign != "initial") stylesContentClass += " text-$textAlign"
    val styles = if (isQuizResult) {
        "<link href='https://app-content.example/android/android-base.css' rel='stylesheet'>" +
                "<link href='https://app-content.example/android/android-quiz-result.css' rel='stylesheet'>"
    } else {
        var result = "<link href='https://app-content.example/android/android-base.css' rel='stylesheet'>" +
                "<link href='https://app-content.example/android/android-content.css' rel='stylesheet'>"
        stylesContentClass += " content"
        if (isComment) {
            result += "<link href='https://app-content.example/android/android-comment.css' rel='stylesheet'>"
        } else {
            stylesContentClass += " lecture-content"
        }
        result
    }
    // Night mode leaves the html class empty, while day mode sets "light"; the helper script sits
    // at the end of body, after the content div.
    return "<html class='$theme'>" +
            "<head>$styles</head>" +
            "<body>" +
            "<div class='$stylesContentClass'>${replaceYoutubeWidgets()}</div>" +
            "<script src='https://app-content.example/android/android-app-content-helpers.js'></script>" +
            "</body>" +
            "</html>"
}

/**
 * Hashes the UTF-8 bytes into lowercase hex. BigInteger drops leading zeros, so the result can be
 * shorter than 32 characters, and it is empty if MD5 is unavailable.
 */
fun String.md5Hex(): String = try {
    val messageDigest = MessageDigest.getInstance("MD5")
    val input = this
    val inputByteArray = input.toByteArray()

    messageDigest.update(inputByteArray, 0, inputByteArray.size)
    val md5Bytes = messageDigest.digest()
    val bi = BigInteger(1, md5Bytes)
    bi.toString(16)
} catch (e: NoSuchAlgorithmException) {
    e.printStackTrace()
    ""
}
