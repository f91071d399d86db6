/*
 * Drives GongSocialSharePlugin through a BinaryMessenger on the "gong_social_share" channel,
 * attached to a g.j_2 activity built by Robolectric. The messenger calls the handler on the
 * caller's thread, so send returns whatever was answered during the call, or null. The tests cover
 * routing and detaching, Twitter intents, Instagram detection and sharing through a content URI,
 * and the Facebook dialog, whose reply comes only when its activity result returns.
 */
package pelmerix

import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GongSocialSharePluginTest {
  private val messenger = BinaryMessenger()
  private val plugin = GongSocialSharePlugin().apply { onAttachedToEngine(FlutterPluginBinding(messenger)) }
  private var activity: Activity = attach(buildActivity(g.j_2::class.java).setup().get())
  private var reply: Any? = null
  private val link = arrayOf("url" to "https://a.example", "message" to "Hi")

  private fun attach(host: Activity) = host.also { plugin.onAttachedToActivity(ActivityPluginBinding(it)) }

  private fun send(method: String, vararg arguments: Pair<String, String>): Any? {
    // Cleared first, so a call that nothing answers returns null rather than the previous reply.
    reply = null
    messenger.send("gong_social_share", MethodCall(method, mapOf(*arguments)), object : MethodChannel.Result {
      override fun success(result: Any?) { reply = result }
      override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
      override fun notImplemented() { reply = "notImplemented" }
    })
    return reply
  }

  private fun installInstagram() =
    shadowOf(activity.packageManager).installPackage(PackageInfo().also { it.packageName = "com.instagram.android" })

  @Test
  fun routesCallsWhileAttachedToTheEngine() {
    assertEquals("Android ${Build.VERSION.RELEASE}", send("getPlatformVersion"))
    // The shareLinkToTwitter call without a message is answered notImplemented, as is
    // shareLinkToSnapchat.
    assertEquals("notImplemented", send("shareLinkToSnapchat"))
    assertEquals("notImplemented", send("shareLinkToTwitter", "url" to "https://a.example"))
    plugin.onDetachedFromEngine(FlutterPluginBinding(messenger))
    // Once the handler is removed from the messenger, nothing answers and reply stays null.
    assertEquals(null, send("getPlatformVersion"))
  }

  @Test
  fun shareLinkToTwitter() {
    assertEquals("Success", send("shareLinkToTwitter", *link))
    assertEquals("https://www.twitter.com/intent/tweet?url=https://a.example&text=Hi",
      shadowOf(activity).nextStartedActivity.dataString)
    // With checkActivities on, starting an activity that nothing resolves throws, and the plugin
    // then answers Failure.
    shadowOf(activity.application).checkActivities(true)
    assertEquals("Failure", send("shareLinkToTwitter", *link))
  }

  @Test
  fun isInstagramInstalled() {
    assertEquals(false, send("isInstagramInstalled"))
    installInstagram()
    assertEquals(true, send("isInstagramInstalled"))
    // While detached from its activity, the plugin reports Instagram as not installed even though
    // the package is present.
    plugin.onDetachedFromActivityForConfigChanges()
    assertEquals(false, send("isInstagramInstalled"))
    plugin.onReattachedToActivityForConfigChanges(ActivityPluginBinding(activity))
    assertEquals(true, send("isInstagramInstalled"))
    plugin.onDetachedFromActivity()
    assertEquals(false, send("isInstagramInstalled"))
  }

  @Test
  fun shareToInstagram() {
    val photo = File(activity.cacheDir, "a b.jpg").apply { writeText("jpeg") }
    val arguments = arrayOf("filePath" to photo.path, "shareUrl" to "https://a.example")
    assertEquals("Instagram not found", send("shareToInstagram", *arguments, "fileType" to "image"))
    installInstagram()
    for (type in listOf("image", "video")) {
      assertEquals("Success", send("shareToInstagram", *arguments, "fileType" to type))
      // The started activity carries the share as its EXTRA_INTENT extra, so the send intent is
      // read from there.
      @Suppress("DEPRECATION")
      val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
      assertEquals(Intent.ACTION_SEND, share.action)
      assertEquals("$type/*", share.type)
      assertEquals("com.instagram.android", share.`package`)
      // FileProvider percent-encodes the path below its root, so "a b.jpg" becomes a%20b.jpg.
      assertEquals("content://pelmerix.app.provider/cache/a%20b.jpg", share.extras!!.get(Intent.EXTRA_STREAM).toString())
    }
  }

  @Test
  fun shareLinkToFacebookRepliesWhenTheDialogComesBack() {
    val keys = (activity as g.j_2).activityResultRegistry.keys
    for ((resultCode, expected) in listOf(RESULT_OK to "Success", RESULT_CANCELED to "Failure")) {
      assertEquals(null, send("shareLinkToFacebook", *link))
      // Exactly one launcher is registered while the dialog is open, and each round uses the same
      // key.
      assertEquals(listOf("facebook-dialog-request-8"), keys.values.toList())
      val dialog = shadowOf(activity).nextStartedActivityForResult.intent
      assertEquals("https://a.example", dialog.data!!.getQueryParameter("u"))
      assertEquals("Hi", dialog.data!!.getQueryParameter("quote"))
      shadowOf(activity).receiveResult(dialog, resultCode, Intent())
      assertEquals(expected, reply)
      // The result unregisters the launcher, so each round starts with an empty registry.
      assertEquals(0, keys.size)
    }
    // A link that isn't http(s) launches an intent carrying the error, which comes back as Failure.
    send("shareLinkToFacebook", "url" to "ftp://a.example", "message" to "Hi")
    val error = shadowOf(activity).nextStartedActivityForResult.intent
    // Passing the launched intent back as the data hands its error extra to the result processor,
    // which checks it before the result code.
    shadowOf(activity).receiveResult(error, RESULT_OK, error)
    assertEquals("Failure", reply)

    // A plain Activity has no activityResultRegistry, and the dialog is then started for a result
    // directly, with request code 8.
    activity = attach(buildActivity(Activity::class.java).setup().get())
    send("shareLinkToFacebook", *link)
    assertEquals(8, shadowOf(activity).nextStartedActivityForResult.requestCode)

    // y_2.i is a global shared by every test in the JVM, so it is restored in finally whatever the
    // assertion does.
    K2.y_2.i = 5
    try {
      assertThrows(IllegalArgumentException::class.java) { send("shareLinkToFacebook", *link) }
    } finally {
      K2.y_2.i = 0xface
    }
  }
}
