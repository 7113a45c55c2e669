/*
 * Robolectric tests for the launcher activity, FireConfigs, generateUrl and SDK setup, plus
 * AppRunner, which launches the app against a chosen config file. A config is a temp properties
 * file whose URI goes into the remote.config system property, and the stubbed remote config reads
 * it on every fetch. launch() starts whatever activity the manifest names as launcher and returns
 * the URL its WebView loaded. Work posted to the main looper runs only when the tests idle it, so
 * results are polled with idleUntil.
 */
package com.zalmenia.ich.wview

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.kochava.base.Tracker
import com.onesignal.OneSignal
import com.zalmenia.ich.BuildConfig
import com.zalmenia.ich.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

private val app get() = RuntimeEnvironment.getApplication()
private const val ENABLED = "ENABLE=true\nLINK=https://a.test/p"

private fun useConfig(text: String?) = File.createTempFile("config", ".properties").also {
    // For null the file is deleted but its URI is still set, so the next fetch cannot open it and
    // fails.
    if (text == null) it.delete() else it.writeText(text)
    System.setProperty("remote.config", it.toURI().toString())
}

/** Runs the main looper until done() or for three seconds. */
private fun idleUntil(done: () -> Boolean) = repeat(60) {
    shadowOf(Looper.getMainLooper()).idle()
    // Returns from idleUntil itself, since repeat is inline; after 60 misses the loop just ends
    // and the caller reads whatever state there is.
    if (done()) return
    Thread.sleep(50)
}

/** Starts the manifest's launcher; gives the URL its WebView loaded. */
private fun launch(): String? {
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val activity = Class.forName(intent.component!!.className) as Class<Activity>
    val content = Robolectric.buildActivity(activity, intent).setup().get().findViewById<ViewGroup>(android.R.id.content)
    // Child 0 of the content frame is the view the activity passed to setContentView.
    val webView = shadowOf(content!!.getChildAt(0) as WebView)
    idleUntil { webView.lastLoadedUrl != null }
    // Null when nothing loaded within three seconds, which the tests take to mean nothing was
    // shown.
    return webView.lastLoadedUrl
}

/** Starts the app (see README); the plain test run skips it. */
@RunWith(RobolectricTestRunner::class)
class AppRunner {
    @Test
    fun run() {
        System.setProperty("remote.config", File(System.getProperty("config", "stubs/remote-config.properties")).toURI().toString())
        println("Loaded URL: ${launch() ?: "none"}\nSaved URL: ${FireConfigs.getSavedUrl(app)}")
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startSetsUpTheSdks() {
        // No activity is started, so these values must already be set as the application is
        // created.
        assertEquals(app.getString(R.string.appsflyer), AppsFlyerLib.getInstance().devKey)
        assertNotNull(AppsFlyerLib.getInstance().listener)
        assertEquals(app.getString(R.string.kochava), Tracker.guid)
        assertEquals("YOUR_ONESIGNAL_APP_ID", OneSignal.id)
    }

    private fun fetch(config: String?): List<Any>? {
        useConfig(config)
        var got: List<Any>? = null
        FireConfigs { enable, link, linkOnStart, countries -> got = listOf(enable, link, linkOnStart, countries) }
        idleUntil { got != null }
        return got
    }

    @Test
    fun fireConfigsHandsOnFetchedValuesOrDefaults() {
        assertEquals(listOf(true, "l", "s", "US"), fetch("ENABLE=true\nLINK=l\nLINK_ON_START=s\nAVAILABLE_COUNTRIES=US"))
        // A failed fetch must still call back, with false and empty strings, so got does not stay
        // null.
        assertEquals(listOf(false, "", "", ""), fetch(null))
    }

    @Test
    fun savedUrlAndIdAreEmptyUntilSaved() {
        assertEquals("" to "", FireConfigs.getSavedUrl(app) to FireConfigs.getSavedGID(app))
        FireConfigs.saveUrl("u", app)
        FireConfigs.saveGID("gid", app)
        assertEquals("u" to "gid", FireConfigs.getSavedUrl(app) to FireConfigs.getSavedGID(app))
    }

    @Test
    fun generateUrlKeepsTheQueryAndAppendsTheIds() {
        FireConfigs.saveGID("gid", app)
        // Both google_id and device_ids carry the saved GID, while the URL's own path and src
        // parameter stay as given.
        val uri = Uri.parse(generateUrl(app, "https://a.test/p?src=app"))
        val names = listOf("src", "appsflyer_uid", "google_id", "pack", "kochava_app_id", "kochava_device_id",
            "device_ua", "device_ids", "device_ver", "app_version")
        val values = listOf("app", AppsFlyerLib.getInstance().getAppsFlyerUID(app), "gid", app.packageName,
            app.getString(R.string.kochava), Tracker.getDeviceId(), System.getProperty("http.agent"), "gid",
            Build.MODEL, "${BuildConfig.VERSION_CODE}")
        assertEquals("/p", uri.path)
        // queryParameterNames keeps the order of appearance, so this checks that src comes first
        // and the ids follow in this order.
        assertEquals(names, uri.queryParameterNames.toList())
        assertEquals(values, names.map(uri::getQueryParameter))
    }

    @Test
    fun launcherShowsAndSavesTheLinkOnlyWhenEnabled() {
        useConfig("ENABLE=false\nLINK=https://a.test/p")
        assertNull(launch())
        useConfig(null)
        assertNull(launch())
        assertEquals("", FireConfigs.getSavedUrl(app))
        useConfig(ENABLED)
        val url = launch()
        assertEquals(generateUrl(app, "https://a.test/p"), url)
        // Equal only if the advertising ID was saved before generateUrl ran.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).id, Uri.parse(url).getQueryParameter("google_id"))
        assertEquals(url, FireConfigs.getSavedUrl(app))
    }

    @Test
    fun launcherShowsASavedUrlWithoutFetch() {
        useConfig(ENABLED)
        FireConfigs.saveUrl("https://a.test/saved", app)
        assertEquals("https://a.test/saved", launch())
        // Waits the full three seconds, because a saved URL returns early and the thread that
        // saves the GID never starts.
        idleUntil { FireConfigs.getSavedGID(app) != "" }
        assertEquals("", FireConfigs.getSavedGID(app))
    }
}
