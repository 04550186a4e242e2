/*
 * Receives a font size to display and select.
 */
package app.fontsize

interface FontSizeView {
    fun updateFontSize(fontSize: Int)
}
