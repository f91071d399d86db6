/*
 * Runs the downloader under Robolectric against a local HTTP server. The server's handler counts
 * hits and answers 500 to the first N of them. Each test starts the service with startId 7 and
 * polls for up to ten seconds, because the work runs on the service's own IO coroutines. It then
 * checks the stop id, the hit count and the saved file. The list test maps each logged id back to
 * the URI that DownloadManager received.
 */
package app.downloader

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class BackgroundDownloaderTest {
  /**
   * Port 0 lets the system choose a free port, which is read back through server.address.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
  private val hits = AtomicInteger()

  /** Starts the service on report.txt served here, which answers 500 to the first [failures] requests. */
  private fun startOnServedUrl(failures: Int): BackgroundDownloader {
    server.createContext("/report.txt") { exchange ->
      if (hits.incrementAndGet() > failures) {
        // A length of 0 means a chunked response, so the body can be any size.
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.write("served bytes".toByteArray())
      } else {
        // A length of -1 sends the 500 with no body.
        exchange.sendResponseHeaders(500, -1)
      }
      exchange.close()
    }
    server.start()
    return start(Intent().setData(Uri.parse("http://127.0.0.1:${server.address.port}/report.txt")))
  }

  private fun start(intent: Intent) =
    Robolectric.buildService(BackgroundDownloader::class.java, intent).create().startCommand(0, 7).get()

  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
  }

  @After
  fun stop() = server.stop(0)

  @Test
  fun downloadsTheUrlRetryingFailedAttempts() {
    val service = startOnServedUrl(failures = 2)
    waitFor { shadowOf(service).isStoppedBySelf }
    assertEquals(7, shadowOf(service).stopSelfId)
    // Two failures followed by a success give exactly three hits.
    assertEquals(3, hits.get())
    assertEquals("served bytes", File(service.filesDir, "report.txt").readText())
  }

  @Test
  fun givesUpAfterFiveAttempts() {
    val service = startOnServedUrl(failures = 9)
    waitFor { hits.get() == 5 }
    // Waits past the fifth hit to show that no sixth attempt follows.
    Thread.sleep(2_000)
    assertEquals(5, hits.get())
    assertFalse(File(service.filesDir, "report.txt").exists())
  }

  @Test
  fun enqueuesEachUrlOfTheListWithDownloadManager() {
    val urls = arrayListOf("https://a.example/a.txt", "https://a.example/b.txt")
    val service = start(Intent().putStringArrayListExtra(BackgroundDownloader.EXTRA_URLS, urls))
    waitFor { ShadowLog.getLogsForTag("BackgroundDownloader").size == 2 }
    val manager = shadowOf(service.getSystemService(DownloadManager::class.java))
    for ((url, log) in urls.zip(ShadowLog.getLogsForTag("BackgroundDownloader"))) {
      // The id is the last word of each log line, so this zip relies on the logs coming in list
      // order.
      assertEquals(url, shadowOf(manager.getRequest(log.msg.substringAfterLast(" ").toLong())).uri.toString())
    }
  }
}
