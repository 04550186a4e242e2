/*
 * Html calls getDrawable once per image and keeps the returned holder, and the bitmap that arrives
 * later is put into that same holder object. The switch is posted to the TextView, so it runs on
 * the main thread.
 */
package html

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import app.android.ext.loadBitmap

/**
 * Images in HTML text start empty and are loaded by url; once one arrives it is sized to the
 * image and the text is laid out again.
 */
class HtmlImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val holder = LevelListDrawable()
        context.loadBitmap(source) { bitmap ->
            textView.post {
                holder.addLevel(1, 1, BitmapDrawable(context.resources, bitmap))
                holder.setBounds(0, 0, bitmap.width, bitmap.height)
                // Level 1 is the only level that has a drawable. At level 0 the holder draws
                // nothing, and switching to level 1 shows the bitmap.
                holder.level = 1
                textView.text = textView.text
            }
        }
        return holder
    }
}
