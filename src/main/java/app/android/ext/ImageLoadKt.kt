/*
 * Loads images with Glide, either into a bitmap callback or straight into an ImageView. Both
 * attach a RequestListener that runs the caller's callback only on success and returns false, so
 * Glide carries on with its own handling; on failure no callback runs.
 */
package app.android.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun Context.loadBitmap(url: String, callback: (Bitmap) -> Unit) {
    // Disk and memory caches are both skipped, so each call fetches the URL again; submit() starts
    // the load without any view target.
    Glide.with(this)
        .asBitmap()
        .`load`(url)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true)
        .listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // resource is declared non-null, so the callback runs for every ready bitmap.
                resource?.let { callback.invoke(it) }
                return false
            }
        })
        .submit()
}

fun ImageView.loadIntoView(url: String, loaded: () -> Unit) {
    // into(this) binds the request to the view, and loaded runs before Glide sets the drawable on
    // it.
    Glide.with(context)
        .load(url)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                loaded.invoke()
                return false
            }
        })
        .into(this)
}
