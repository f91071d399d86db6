/*
 * Runs each start command's work on an IO coroutine scope that lives from onCreate to onDestroy.
 * An intent with a data URL launches one RetryDownloadJob, given this service and the startId.
 * Otherwise an EXTRA_URLS list becomes a DownloadQueue of tasks for a DownloadSubmitJob, and each
 * request that job returns is logged with its id.
 */
package app.downloader

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Downloads the URL in a start intent's data, or enqueues the URLs of its [EXTRA_URLS] list. */
class BackgroundDownloader : Service() {
    var context: Context? = null
    var scope: CoroutineScope? = null

    override fun onCreate() {
        super.onCreate()
        context = this
        scope = CoroutineScope(Dispatchers.IO)
    }

    override fun onDestroy() {
        scope?.cancel()
        scope = null
        context = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.dataString
        val urls = intent?.getStringArrayListExtra(EXTRA_URLS)
        // The data URL takes precedence, so an intent that has both ignores the list, and an
        // intent with neither runs nothing.
        if (url != null) {
            scope?.launch { RetryDownloadJob(this@BackgroundDownloader, url, startId).run() }
        } else if (urls != null) {
            val queue = DownloadQueue(urls.map { DownloadTask(DownloadRequest(it)) })
            scope?.launch {
                for ((request, id) in DownloadSubmitJob(this@BackgroundDownloader, queue).run()) {
                    Log.i("BackgroundDownloader", "Enqueued ${request.url} as $id")
                }
            }
        }
        // Not sticky: if the process is killed, Android does not bring this service back to redo
        // the work.
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_URLS = "urls"
        val submitter = DownloadSubmitter()
    }
}
