/*
 * Sets up the application process when it starts: Koin dependency injection comes first, then
 * night mode, the VK SDK, third-party startup and Facebook data options, the Pluto network
 * inspector, a process lifecycle observer and a Play Services check, in that order. Each injected
 * field is a lazy Koin lookup that resolves on first access. The inner ProcessLifecycleObserver
 * uses those fields and writes the outer resumed flag. It turns network monitoring on when the
 * process comes to the foreground and off when it leaves.
 */
package ru.lanrafen.android

import analytics.AppLaunchTracker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import android.app.Application

import com.facebook.FacebookSdk
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.pluto.Pluto
import com.pluto.plugins.network.PlutoNetworkPlugin
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKAccessTokenTracker
import com.vk.sdk.VKSdk

import app.di.appModule
import app.di.dataModule
import app.di.featureModule
import app.di.networkModule
import app.di.storageModule
import app.di.utilsModule

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

import app.achievements.ui.AnalyticsTracker
import app.achievements.ui.ErrorReporter
import app.achievements.ui.NetworkMonitor
import app.achievements.ui.ThemeController

import startup.StartupInitializer

class App : Application() {

    // True while the app process is in the foreground
    var resumed = false
        private set

    private val lifecycleObserver = ProcessLifecycleObserver()

    /**
     * NONE skips locking on the lazy delegate. The shown accesses come from onCreate and process
     * lifecycle callbacks, which run on the main thread.
     */
    private val analytics: AppLaunchTracker by inject(mode = LazyThreadSafetyMode.NONE)

    private val logger: ErrorReporter by inject(mode = LazyThreadSafetyMode.NONE)

    private val analyticsTracker: AnalyticsTracker by inject(mode = LazyThreadSafetyMode.NONE)

    private val networkMonitor: NetworkMonitor by inject(mode = LazyThreadSafetyMode.NONE)

    private val themeController: ThemeController by inject(mode = LazyThreadSafetyMode.NONE)

    override fun onCreate() {
        super.onCreate()
        // Must run first, because every injected field resolves from Koin on first access,
        // including themeController below and logger in checkPlayServices.
        initKoin()
        themeController.applyNightMode()
        initVkSdk()
        initThirdParty()
        installPluto()
        registerLifecycleObserver()
        checkPlayServices()
    }

    private fun initThirdParty() {
        StartupInitializer.initialize(
            this
        )
        // Limited Data Use, country and state left to the SDK
        FacebookSdk.setDataProcessingOptions(
            arrayOf("LDU"),
            0,
            0
        )
    }

    private fun installPluto() {
        Pluto.Installer(this)
            .addPlugin(
                PlutoNetworkPlugin()
            )
            .install()
    }

    private fun initVkSdk() {
        val listener = VkListener()
        // The tracker starts before VKSdk.initialize is called.
        listener.startTracking()

        VKSdk.initialize(this)
    }

    private fun checkPlayServices() {
        // gma holds a ConnectionResult status code. Any value other than SUCCESS is logged with
        // its code, and the provider install is skipped.
        val gma = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        if (gma == ConnectionResult.SUCCESS) {
            // Updates the security provider through Play Services. It runs synchronously on the
            // main thread inside onCreate.
            ProviderInstaller.installIfNeeded(applicationContext)
        } else {
            logger.logError("googlePlayServicesAvailable $gma")
        }
    }

    private fun initKoin() {
        // Koin can be started only once per process; a second startKoin call throws.
        startKoin {
            androidContext(this@App)
            // Only Koin messages at ERROR level are logged.
            androidLogger(Level.ERROR)
            modules(
                listOf(
                    appModule,
                    dataModule,
                    networkModule,
                    storageModule,
                    featureModule,
                    utilsModule
                )
            )
        }
    }

    private fun registerLifecycleObserver() {
        // Adding an observer replays lifecycle events up to the current state, so created() can
        // fire during this call if the process is already CREATED.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Declared inner so it can write the outer resumed flag and read the outer injected fields.
     */
    private inner class ProcessLifecycleObserver : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun created() {
            analytics.onAppCreated()
        }

        /**
         * ProcessLifecycleOwner sends ON_PAUSE a short delay after the last activity pauses, so a
         * quick configuration change does not unregister the monitor.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun paused() {
            // Pairs with register() in resumed(), so the monitor is registered only while the
            // process is in the foreground.
            networkMonitor.unregister()
            resumed = false
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun resumed() {
            // Fires on every return to the foreground, not only on the first launch.
            analyticsTracker.logAppOpen()
            networkMonitor.register()
            resumed = true
        }
    }

    private class VkListener : VKAccessTokenTracker() {
        override fun onVKAccessTokenChanged(oldToken: VKAccessToken?, newToken: VKAccessToken?) {
        }
    }

}
