/*
 * These tests drive the ya_util channel's downM3u8 method against a local HTTP server that serves
 * a two-segment playlist from a map. Any other path gets a 404. Each test calls downM3u8 as Dart
 * through DartSide and then polls the main looper, because the download runs on an executor and
 * its events reach Dart only once posted calls run there. The tests check the success, error and
 * refusal paths.
 */
package com.ya.video.ya_util

import android.os.Looper
import com.evtaria.zhuijuren.DartSide
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class M3u8DownloadTest {
    /**
     * The two segment lines are resolved differently: "seg0.ts" against /v/, and "/v/seg1.ts" as
     * an absolute path. The blank line and the # lines are skipped, so the merged file is "first-"
     * plus "second", 12 bytes.
     */
    private val files = mapOf("/v/index.m3u8" to "#EXTM3U\n#EXTINF:2,\nseg0.ts\n\n#EXTINF:2,\n/v/seg1.ts\n",
        "/v/seg0.ts" to "first-", "/v/seg1.ts" to "second")
    /**
     * Port 0 lets the system choose a free port, which is read back into base.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") {
            val body = files[it.requestURI.path]?.toByteArray()
            // For a missing path, a length of -1 sends the 404 with no body, and the downloader
            // turns that status into an error.
            it.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let(it.responseBody::write)
            it.close()
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val dart = DartSide().apply { listen("ya_util") }

    @After
    fun stop() = server.stop(0)

    /** The arguments of each call of the method that reaches the Dart side, once one has. */
    private fun await(method: String): List<Map<*, *>> {
        // The loop polls up to 1000 times with 10 ms sleeps, about 10 seconds in all; each idle
        // runs the calls that the download thread posted to the main looper.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            val calls = dart.received.filter { it.method == method }.map { it.arguments as Map<*, *> }
            if (calls.isNotEmpty()) return calls
            Thread.sleep(10)
        }
        throw AssertionError("no $method")
    }

    @Test
    fun downloadsAndMergesThePlaylistSegments() {
        val url = "$base/v/index.m3u8"
        // The method answers with an empty string at once, before any download event arrives.
        assertEquals("", dart.call("ya_util", "downM3u8", mapOf("key_m3u8url" to url)))
        val success = await("downSuccess").single()
        assertEquals(listOf(mapOf("url" to url)), await("downStart"))
        val progress = await("downProgress")
        // With two segments, progress is reported twice: 100*1/2 = 50, then 100*2/2 = 100.
        assertEquals(2 to 100f, progress.size to progress.last()["progress"])
        assertEquals("first-second", File(success["localPath"] as String).readText())
        // 12 is under 1024, so the size string is shown in bytes as "12 B".
        assertEquals(mapOf("url" to url, "localPath" to success["localPath"], "downSize" to 12L, "downSizeString" to "12 B"), success)
    }

    @Test
    fun unreachablePlaylistReportsAnError() {
        val url = "$base/missing.m3u8"
        dart.call("ya_util", "downM3u8", mapOf("key_m3u8url" to url))
        // A 404 on the playlist gives one error event that carries only the URL.
        assertEquals(listOf(mapOf("url" to url)), await("downError"))
        assertTrue(dart.received.none { it.method == "downSuccess" })
    }

    @Test
    fun missingOrEmptyUrlIsRefused() {
        for (arguments in listOf(emptyMap<String, String>(), mapOf("key_m3u8url" to ""))) {
            // A missing key and an empty URL are both refused with code -1 before any download
            // starts.
            assertEquals("error -1: m3u8url 为null", dart.call("ya_util", "downM3u8", arguments))
        }
        // The wait and the idle give any stray event time to arrive, so the empty check that
        // follows means something.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dart.received.isEmpty())
    }
}
