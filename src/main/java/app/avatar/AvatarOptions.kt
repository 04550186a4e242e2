package app.avatar

import com.hitechrush.codegym.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object AvatarOptions {
    @JvmStatic
    fun defaultDiskCache(): RequestOptions =
        RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)

    // Falls back to the default avatar when loading fails.
    @JvmStatic
    fun avatarError(): RequestOptions =
        RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.ic_avatar)

    // Shows the default avatar while loading and when loading fails.
    @JvmStatic
    fun avatarPlaceholderAndError(): RequestOptions =
        RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.ic_avatar)
            .error(R.drawable.ic_avatar)

    /**
     * Starts from plain options with no circle crop, unlike every other option in this object.
     */
    @JvmStatic
    fun newDiskCache(): RequestOptions =
        RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
}
