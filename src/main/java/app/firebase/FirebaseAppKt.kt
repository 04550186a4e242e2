/*
 * Creates a named FirebaseApp from a context and options by forwarding to
 * FirebaseApp.initializeApp, exposed as a deprecated extension on FirebaseKtx.
 */
package app.firebase

import android.content.Context
import app.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

@Deprecated(
    "Migrate to use the KTX API from the main module: https://firebase.google.com/docs/android/kotlin-migration.",
    ReplaceWith("")
)
fun FirebaseKtx.initialize(context: Context, options: FirebaseOptions, name: String): FirebaseApp =
    FirebaseApp.initializeApp(context, options, name)
