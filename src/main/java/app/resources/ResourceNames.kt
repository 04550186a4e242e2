package app.resources

import android.content.res.Resources

object ResourceNames {
    /**
     * Fallback form used when no name can be built, e.g. id 0x7f010000 gives "#7f010000".
     */
    private fun hexId(resourceId: Int) = "#${Integer.toHexString(resourceId)}"

    /**
     * Returns a formatted resource identifier.
     *
     * Starts with "@", followed by either "android:" or the package
     * name or nothing for the current app's resources, colon, type name, slash, element name.
     * @param r the {@link Resources Resources} instance in which to get the resource.
     * @param resourceId the resource identifier to compose.
     * @return the formatted string representing the resource identifier, or the {@link #hexId(int)} in hexadecimal form if [r] is null
     * @throws Resources.NotFoundException if the id is not properly registered
     */
    @JvmStatic
    @Throws(Resources.NotFoundException::class)
    fun getResourceName(r: Resources?, resourceId: Int): String {
        // deal with nullable resources
        r ?: return hexId(resourceId)
        // retrieve package id
        val pid = getPackageId(resourceId)
        // Package 0x7f is the app's own package, so its name and the colon are left out, giving
        // e.g. "@layout/main" instead of "@android:id/text1".
        val pkg = if (pid != 0x7f) r.getResourcePackageName(resourceId) else ""
        val seperator = if (pid != 0x7f) ":" else ""
        val type = r.getResourceTypeName(resourceId)
        val name = r.getResourceEntryName(resourceId)
        return "@$pkg$seperator$type/$name"
    }

    @JvmStatic
    fun getResourceNameOrId(r: Resources?, resourceId: Int): String {
        // Never throws NotFoundException; an unregistered id falls back to the hex form.
        return try {
            getResourceName(r, resourceId)
        } catch (e: Resources.NotFoundException) {
            hexId(resourceId)
        }
    }

    /**
     * Returns the package id from the given resource id.
     *
     * @param id resource ID to identify
     * @return XX of resource id 0xXXYYYYYY
     */
    private fun getPackageId(id: Int): Int {
        // The most-significant byte of a resource ID is its package ID.
        return id ushr 24 and 0xFF;
    }
}
