/*
 * Retries one URL's download, each attempt launching a DownloadRequestJob in the downloader's
 * scope and suspending until it completes a fresh deferred with true or false. False, a thrown
 * exception, or a missing context or scope counts as failure.
 */
package app.downloader

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class RetryDownloadJob(
    private val downloader: BackgroundDownloader,
    private val url: String,
    private val startId: Int
) {
    suspend fun run() {
        // Up to five attempts, waiting with exponential backoff after each failed one
        val retryDelays = intArrayOf(100, 200, 400, 800, 1600)
        for (i in retryDelays.indices) {
            var success = false
            try {
                if (downloader.context != null && downloader.scope != null) {
                    val deferred = CompletableDeferred<Boolean>()
                    downloader.scope?.launch {
                        DownloadRequestJob(downloader, url, startId, deferred).run()
                    }
                    // If the deferred is completed exceptionally, await rethrows, and the catch
                    // below treats that as a failed attempt.
                    success = deferred.await()
                }
            } catch (e: Exception) {
                Log.v("BackgroundDownloader", "Exception in handleIntent: $e")
            }
            // After the fifth failure it still waits 1600 ms, then returns without reporting
            // failure.
            if (!success) delay(retryDelays[i].toLong()) else break
        }
    }
}
