/*
 * Configures Glide by handing the registry g_2, InputStream and an OkHttpUrlLoader factory built
 * on the object assembled below.
 */
package ru.lanrafen.android.utils.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import f2.a_2
import java.io.InputStream
import java.util.concurrent.TimeUnit
import ld.b0_2
import x1.g_2

class AppGlideModule : a_2() {

    override fun a(context: Context, glide: Glide, registry: Registry) {

        // The chain on b0_2 sets two 65-second durations and two true flags before c() yields the
        // object the factory wraps.
        val config = b0_2.a_2()
            .d(65, TimeUnit.SECONDS)
            .M(65, TimeUnit.SECONDS)
            .N(true)
            .g( true)
            .c()

        registry.r(
            g_2::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(config)
        )
    }
}
