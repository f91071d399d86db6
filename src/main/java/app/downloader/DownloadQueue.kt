/*
 * Wraps URLs in requests, tasks and a queue. Requests are enqueued with the system
 * DownloadManager, and each is paired with the id that enqueue returns, in the order given.
 */
package app.downloader

import android.app.DownloadManager
import android.content.Context
import android.net.Uri

internal class DownloadRequest(val url: String)

internal class DownloadTask(val request: DownloadRequest)

internal class DownloadQueue(private val tasks: List<DownloadTask>) {
    fun tasks() = tasks
}

/** Hands requests to Android's DownloadManager. */
class DownloadSubmitter {
    internal fun submit(context: Context, requests: List<DownloadRequest>): List<Pair<DownloadRequest, Long>> {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // An empty list gives an empty result and enqueues nothing.
        return requests.map { it to manager.enqueue(DownloadManager.Request(Uri.parse(it.url))) }
    }
}
