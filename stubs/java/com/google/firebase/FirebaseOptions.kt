// Stand-in for Firebase (com.google.firebase:firebase-common): the identifiers of a Firebase project.
package com.google.firebase

import android.content.Context

class FirebaseOptions private constructor(
    val applicationId: String,
    val apiKey: String?,
    val projectId: String?
) {

    class Builder {
        private var applicationId: String? = null
        private var apiKey: String? = null
        private var projectId: String? = null

        fun setApplicationId(applicationId: String): Builder = apply { this.applicationId = applicationId }

        fun setApiKey(apiKey: String): Builder = apply { this.apiKey = apiKey }

        fun setProjectId(projectId: String?): Builder = apply { this.projectId = projectId }

        /**
         * An empty application id passes here, whereas Firebase also rejects an empty or blank
         * one.
         */
        fun build() = FirebaseOptions(requireNotNull(applicationId) { "ApplicationId must be set." }, apiKey, projectId)
    }

    companion object {
        /** Reads google_app_id, google_api_key and project_id from the app's string resources. */
        @JvmStatic
        fun fromResource(context: Context): FirebaseOptions? {
            fun string(name: String): String? = context.resources
                .getIdentifier(name, "string", context.packageName)
                .takeIf { it != 0 }
                ?.let { context.getString(it) }
            val applicationId = string("google_app_id") ?: return null
            return FirebaseOptions(applicationId, string("google_api_key"), string("project_id"))
        }
    }
}
