// Stand-in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper 2.8): picks an
// image from the gallery or the camera and hands it back uncropped. There is no cropping screen:
// CropImageActivity (declared in the app's manifest, as the library asks) returns its source image.
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import java.io.File

object CropImage {

    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
    const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    @JvmStatic
    fun activity(uri: Uri?) = ActivityBuilder(uri)

    /** A chooser of the gallery and, with includeCamera, the camera; documents are not offered apart. */
    @JvmStatic
    fun getPickImageChooserIntent(context: Context, title: CharSequence, includeDocuments: Boolean, includeCamera: Boolean): Intent {
        val chooser = Intent.createChooser(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), title)
        if (includeCamera) {
            val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureImageOutputUri(context))
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        }
        return chooser
    }

    /** The picked image, or the camera's picture when the result carries none. */
    @JvmStatic
    fun getPickImageResultUri(context: Context, data: Intent?): Uri? {
        val picked = data?.data
        return if (picked == null || data.action == MediaStore.ACTION_IMAGE_CAPTURE) captureImageOutputUri(context) else picked
    }

    /**
     * Never null here, since a null data gives a result with a null uri, unlike the library, which
     * returns null for null data.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getActivityResult(data: Intent?) = ActivityResult(data?.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT))

    private fun captureImageOutputUri(context: Context): Uri =
        Uri.fromFile(File(context.externalCacheDir ?: context.cacheDir, "pickImageResult.jpeg"))

    class ActivityBuilder internal constructor(private val source: Uri?) {

        fun start(context: Context, fragment: Fragment) {
            val intent = Intent(context, CropImageActivity::class.java).putExtra(CROP_IMAGE_EXTRA_SOURCE, source)
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    /**
     * Carries only the uri, while the library's result also holds the error, crop rectangle and
     * rotation.
     */
    class ActivityResult(val uri: Uri?)
}

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val source = intent.getParcelableExtra<Uri>(CropImage.CROP_IMAGE_EXTRA_SOURCE)
        // A null source cancels here, while the library's activity instead opens an image picker.
        setResult(if (source != null) RESULT_OK else RESULT_CANCELED, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, source))
        finish()
    }
}
