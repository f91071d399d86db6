/*
 * Runs as a JUnit test under Robolectric so the app can be exercised by hand. It wires the plugin
 * to a BinaryMessenger and a g.j_2 activity, fakes an installed Instagram and a cached photo, then
 * sends each channel method in turn and prints every reply. When the url system property is set,
 * it downloads that URL through BackgroundDownloader and lists the files. Last, it prints a
 * sequence built by e8.j_2.
 */
package pelmerix

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import app.downloader.BackgroundDownloader
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start, not a test: plays the Flutter engine and Android. `mvn -B test -Dtest=HostExample -Durl=...` */
@RunWith(RobolectricTestRunner::class)
class HostExample {
  @Test
  fun start() {
    val messenger = BinaryMessenger()
    val activity = Robolectric.buildActivity(g.j_2::class.java).setup().get()
    GongSocialSharePlugin().apply {
      onAttachedToEngine(FlutterPluginBinding(messenger))
      onAttachedToActivity(ActivityPluginBinding(activity))
    }
    shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.instagram.android" })
    val photo = File(activity.cacheDir, "photo.jpg").apply { writeText("photo") }
    val link = mapOf("url" to "https://example.com", "message" to "Hello")
    val image = mapOf("filePath" to photo.path, "fileType" to "image", "shareUrl" to "https://example.com")
    for ((method, arguments) in listOf("getPlatformVersion" to null, "isInstagramInstalled" to null,
        "shareLinkToTwitter" to link, "shareLinkToFacebook" to link, "shareToInstagram" to image)) {
      messenger.send("gong_social_share", MethodCall(method, arguments), object : MethodChannel.Result {
        override fun success(result: Any?) = println("$method -> $result")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) = println("$method -> $errorCode")
        override fun notImplemented() = println("$method -> not implemented")
      })
      // The Facebook share dialog comes back.
      shadowOf(activity).nextStartedActivityForResult?.let { shadowOf(activity).receiveResult(it.intent, RESULT_OK, null) }
    }
    System.getProperty("url")?.let {
      val intent = Intent().setData(Uri.parse(it))
      val service = Robolectric.buildService(BackgroundDownloader::class.java, intent).create().startCommand(0, 1).get()
      // Waits at most about ten seconds, 100 checks 100 ms apart, for the service to stop itself,
      // and lists filesDir either way.
      for (i in 1..100) if (!shadowOf(service).isStoppedBySelf) Thread.sleep(100)
      println("Downloaded: ${service.filesDir.listFiles()!!.joinToString()}")
    }
    // Prints 1, 2, 3, 4, 5: the seed gives 1 and each step adds one until, at 5, next returns
    // null.
    println("Sequence: ${e8.j_2({ 1 }, { if (it < 5) it + 1 else null }).joinToString()}")
  }
}
