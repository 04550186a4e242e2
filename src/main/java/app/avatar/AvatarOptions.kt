package app.avatar

import com.hitechrush.codegym.R
import h2.i_2
import t1.a_2

object AvatarOptions {
    @JvmStatic
    fun defaultDiskCache(): i_2 =
        i_2.n0().i(a_2.a)

    // Falls back to the default avatar when loading fails.
    @JvmStatic
    fun avatarError(): i_2 =
        i_2.n0().i(a_2.a)
            .l(R.drawable.ic_avatar)

    // Shows the default avatar while loading and when loading fails.
    @JvmStatic
    fun avatarPlaceholderAndError(): i_2 =
        i_2.n0().i(a_2.a)
            .Z(R.drawable.ic_avatar)
            .l(R.drawable.ic_avatar)

    /**
     * Starts from a newly constructed i_2 rather than i_2.n0(), unlike every other option in this
     * object.
     */
    @JvmStatic
    fun newDiskCache(): i_2 =
        i_2().i(a_2.a)
}
