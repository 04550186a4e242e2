// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): sign-in with a provider
// needs the provider's web page, which is not reached here, so it ends as cancelled by the user,
// unless a test handed a credential for that provider in testCredentials.
package com.google.firebase.auth

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseAuth private constructor(val app: FirebaseApp) {

    /**
     * The activity is not used and the task is already complete on return, whereas Firebase opens
     * the provider's page over the activity and completes the task only when that page returns.
     */
    fun startActivityForSignInWithProvider(activity: Activity, federatedAuthProvider: FederatedAuthProvider): Task<AuthResult> {
        val credential = testCredentials[federatedAuthProvider.providerId]
            ?: return Tasks.forException(
                FirebaseAuthException("ERROR_WEB_CONTEXT_CANCELED", "The web operation was canceled by the user.")
            )
        return Tasks.forResult(object : AuthResult {
            override val credential: AuthCredential = credential
        })
    }

    companion object {
        /** Test-only: credentials by provider id, as the provider would give them. Nothing in the app writes it. */
        @VisibleForTesting
        val testCredentials = mutableMapOf<String, OAuthCredential>()

        private val instances = mutableMapOf<FirebaseApp, FirebaseAuth>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseAuth = synchronized(instances) {
            instances.getOrPut(app) { FirebaseAuth(app) }
        }
    }
}

interface AuthResult {
    val credential: AuthCredential?
}

abstract class AuthCredential(val provider: String)

class OAuthCredential(provider: String, val idToken: String?, val accessToken: String?) : AuthCredential(provider)

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

abstract class FederatedAuthProvider(val providerId: String)

class OAuthProvider private constructor(providerId: String, val scopes: List<String>) : FederatedAuthProvider(providerId) {

    class Builder internal constructor(private val providerId: String) {
        private var scopes: List<String> = emptyList()

        fun setScopes(scopes: List<String>): Builder = apply { this.scopes = scopes.toList() }

        fun build() = OAuthProvider(providerId, scopes)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}
