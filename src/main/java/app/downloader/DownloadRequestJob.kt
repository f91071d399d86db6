/*
 * Makes one attempt to fetch a URL over HTTP into the service's files dir, named after the URL's
 * last path segment. It completes the deferred with the outcome and stops the service for its
 * startId only after a save.
 */
package app.downloader

import android.net.Uri
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Fetches the URL into the files dir; completes the deferred on every path, true once it is saved. */
internal class DownloadRequestJob(
    private val downloader: BackgroundDownloader,
    private val url: String,
    private val startId: Int,
    private val deferred: CompletableDeferred<Boolean>
) {
    fun run() {
        var saved = false
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (connection.responseCode in 200..299) {
                // A URL without a path segment is saved as "download", and an existing file with
                // the same name is overwritten.
                val file = File(downloader.filesDir, Uri.parse(url).lastPathSegment ?: "download")
                connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                saved = true
            }
            connection.disconnect()
        } catch (e: IOException) {
            Log.v("BackgroundDownloader", "Download of $url failed: $e")
        } finally {
            // This sits in finally, so it runs even when an exception other than IOException
            // escapes and nothing waiting on the deferred hangs.
            deferred.complete(saved)
        }
        if (saved) downloader.stopSelf(startId)
    }
}
