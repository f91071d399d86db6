/*
 * Passes the request of every queued task, in queue order, to BackgroundDownloader's shared
 * submitter in one call.
 */
package app.downloader

import android.content.Context

internal class DownloadSubmitJob(
    private val context: Context,
    private val queue: DownloadQueue
) {
    suspend fun run(): List<Pair<DownloadRequest, Long>> =
        BackgroundDownloader.submitter.submit(context, queue.tasks().map { it.request })
}
