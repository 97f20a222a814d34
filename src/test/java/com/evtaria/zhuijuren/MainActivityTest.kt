/*
 * These tests run MainActivity's startup under Robolectric and act as its Dart side through
 * DartSide. Each test instance gets a new activity and engine, plus a web view built through the
 * platform view registry with a page URL, as Dart would create it. The tests make Dart-side calls
 * on the plugin channels and check the answers. They read what the WebView loaded through
 * Robolectric shadows. They also record the calls the web view plugin sends back to Dart.
 */
package com.evtaria.zhuijuren

import android.net.Uri
import android.os.Build
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.umeng.commonsdk.UMConfigure
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val dart = DartSide()
    private val page = "https://video.test/page"
    private val web = "com.url.plugin.webview"

    /**
     * JUnit builds a new test instance for each test, so each test gets its own activity and a
     * view with id 1 whose creation params carry the page URL.
     */
    private val view = dart.engine.platformViewRegistry
        .createView(dart.controller.get(), "plugins.flutter.io/url_webview_view", 1, mapOf("url" to page))
    private val webView get() = view.view as WebView

    /**
     * A dynamic proxy of the interface: only getUrl answers, and every other method returns null,
     * so the client under test must read nothing but the URL.
     */
    private fun request(url: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java))
        { _, method, _ -> if (method.name == "getUrl") Uri.parse(url) else null } as WebResourceRequest

    @Test
    fun startAttachesBothPluginsAndUmeng() {
        for (channel in listOf("url_plugin", "ya_util")) {
            // Both plugins answer the same version string built from Build.VERSION.RELEASE, and
            // both reject unknown methods with notImplemented.
            assertEquals("Android ${Build.VERSION.RELEASE}", dart.call(channel, "getPlatformVersion"))
            assertEquals("notImplemented", dart.call(channel, "unknown"))
        }
        // Pairing the key and channel checks both values in one assertion.
        assertEquals("YOUR_UMENG_APP_KEY" to "channel", UMConfigure.sAppkey to UMConfigure.sChannel)
        assertTrue(UMConfigure.getInitStatus())
    }

    @Test
    fun webViewLoadsTheUrlWithJavaScriptAndDomStorage() {
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun changeUrlLoadsAStringAndIgnoresOtherTypes() {
        val loaded = shadowOf(webView)
        // A string argument gets a null success; the integer call that follows loads nothing, so
        // the last loaded URL is still the one from this call.
        assertEquals(null, dart.call(web, "changeUrl", "$page/next"))
        dart.call(web, "changeUrl", 42)
        assertEquals("$page/next", loaded.lastLoadedUrl)
        assertEquals("notImplemented", dart.call(web, "reload"))
    }

    @Test
    fun videoUrlsAndPageFinishedReachDart() {
        dart.listen(web)
        val client = shadowOf(webView).webViewClient
        // Only the .m3u8 URL (with its query) and the .mp4 URL are expected to reach Dart; the .js
        // URL is not.
        for (url in listOf("$page/a.m3u8?k=1", "$page/b.js", "$page/c.mp4")) {
            client.shouldInterceptRequest(webView, request(url))
        }
        // Nothing has arrived before the main looper idles, so the intercepted URLs are posted to
        // the main thread rather than sent from the calling thread.
        assertTrue(dart.received.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // The page-finished call reaches Dart with null arguments, after the video URLs.
        client.onPageFinished(webView, page)
        assertEquals(listOf("getVideoUrl $page/a.m3u8?k=1", "getVideoUrl $page/c.mp4", "onPageFinished null"),
            dart.received.map { "${it.method} ${it.arguments}" })
    }

    @Test
    fun destroyAndDisposeStopAnswers() {
        val shown = shadowOf(webView)
        view.dispose()
        assertTrue(shown.wasDestroyCalled())
        // Disposing the view unregisters the web channel's handler, so later calls fall through to
        // notImplemented.
        assertEquals("notImplemented", dart.call(web, "changeUrl", page))
        // Destroying the activity destroys the engine, which detaches the plugins and leaves
        // url_plugin unanswered too.
        dart.controller.pause().stop().destroy()
        assertEquals("notImplemented", dart.call("url_plugin", "getPlatformVersion"))
    }
}
