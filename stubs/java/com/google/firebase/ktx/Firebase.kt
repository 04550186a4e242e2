// Stand-in for Firebase KTX (com.google.firebase:firebase-common-ktx): the Firebase entry point that
// the other Firebase stand-ins extend.
package com.google.firebase.ktx

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

object Firebase

fun Firebase.initialize(context: Context, options: FirebaseOptions, name: String): FirebaseApp =
    FirebaseApp.initializeApp(context, options, name)
