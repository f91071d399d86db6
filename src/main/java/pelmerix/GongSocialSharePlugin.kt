/*
 * Connects a Flutter method channel named gong_social_share to Android share actions: it reports
 * the platform version, shares a link to Facebook through a share dialog, opens a tweet URL,
 * checks whether Instagram is installed and shares media files to it. The engine callbacks install
 * and remove the channel handler. The activity callbacks keep the current Activity in a shared
 * field that the share paths read. onMethodCall dispatches on the method name together with its
 * required arguments, so an unknown name or a missing argument ends in notImplemented.
 */
package pelmerix

import K2.r_2
import K2.y_2

import Z2.W_2
import Z2.j_2
import Z2.n_2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.content.FileProvider

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.File

import kotlin.jvm.internal.Ref

import k3.h_2

import l3.f_2

import m3.c_2

import o2.e_2

/** GongSocialSharePlugin */
class GongSocialSharePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel
  /**
   * Set while the plugin is attached to an activity, cleared on every detach including
   * configuration changes, and set again on reattach.
   */
  private var activity: Activity? = null
  
  /**
   * Returns true only when the package manager resolves the Instagram package. It returns false
   * when no activity is attached or the lookup throws NameNotFoundException.
   */
  fun isInstagramInstalled(): Boolean {
    var installed = false;
    try {
        if(activity != null){
            // API 33 and above take the flags as ApplicationInfoFlags, while older levels take a
            // plain int. The returned info is discarded, because only whether the call throws
            // matters.
            if(Build.VERSION.SDK_INT < 33){
                activity!!.packageManager.getApplicationInfo(
                    "com.instagram.android",
                    0
                )
            } else {
                 activity!!.packageManager.getApplicationInfo(
                    "com.instagram.android",
                    PackageManager.ApplicationInfoFlags.of(0)
                )
            }
            // Reached only when the lookup did not throw.
            installed=true
        } else { 
            Log.d ("App", "Instagram app is not installed on your device")
        } 
    } catch (e: PackageManager.NameNotFoundException) {
        installed = false
    }
    return installed
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // A call from Dart reaches this handler only if it uses the same channel name.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "gong_social_share")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // After the engine detaches, calls are no longer dispatched to this instance.
    channel.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else if (call.method == "shareLinkToFacebook" && call.argument<String>("url") != null && call.argument<String>("message") != null) {
      // The branch condition already checked both arguments for null, so these assertions hold.
      val url = call.argument<String>("url")!!
      val message = call.argument<String>("message")!!
      println("Sharing to facebook with url: $url and message: $message")
      android.util.Log.i("Gong Social Share", "Sharing to facebook with url: $url and message: $message")
      if(activity != null){
          println("Activity is not null")
          val dialog = c_2(activity!!)
          val callbackManager = j_2()
          // The channel result goes to FacebookResultCallback, and this branch itself calls no
          // method on result.
          val callback = FacebookResultCallback(this, result)

          // register the callback manager and the callback on the dialog with request code 8
          val currentManager = dialog.d
          if (currentManager == null) {
            dialog.d = callbackManager
          } else if (currentManager !== callbackManager) {
            android.util.Log.w("FacebookDialog", "You're registering a callback on a Facebook dialog with two different callback managers. It's almost wrong and may cause unexpected results. Only the first callback manager will be used for handling activity result with androidx.")
          }
          // Throws only when 8 lies in the range from y_2.i up to y_2.i + 100. If i were 5, then 8
          // >= 5 and 8 < 105, so it throws. If i were 10, the first test fails and nothing
          // happens.
          var reservedOffset = y_2.i
          if (8 >= reservedOffset) {
            reservedOffset += 100
            if (8 < reservedOffset) {
              throw IllegalArgumentException("Request code 8 cannot be within the range reserved by the Facebook SDK.")
            }
          }
          // The code is stored in c before the callback is keyed, because the map entry below
          // reads it back from c.
          dialog.c = 8
          // Repeats the earlier manager check. Since d was filled above, this can only log, when a
          // different manager was already present.
          val registeredManager = dialog.d
          if (registeredManager == null) {
            dialog.d = callbackManager
          } else if (registeredManager !== callbackManager) {
            android.util.Log.w("FacebookDialog", "You're registering a callback on a Facebook dialog with two different callback managers. It's almost wrong and may cause unexpected results. Only the first callback manager will be used for handling activity result with androidx.")
          }
          val registeredRequestCode = dialog.c
          // Keys the callback by the request code just stored, which is 8.
          callbackManager.a.put(registeredRequestCode, h_2(registeredRequestCode, callback))

          android.util.Log.i("Gong Social Share", "This is before content is created")

          // The url and message go into the content, and the content is wrapped in the request
          // that each handler tests.
          val content  = e_2()
          content.a = Uri.parse(url)
          content.b = message
          
          val request = f_2(content)

          // the dialog's mode handlers are cached on first use
          if (dialog.b == null) {
            dialog.b = dialog.g
          }
          // Computes the same test as the branch below, but only for logging.
          val canShowBefore = (dialog.b as List<m3.a_2>).any { it.a(request, false) }
          android.util.Log.i("Gong Social Share", "Before show content $canShowBefore")

          if (dialog.b == null) {
            dialog.b = dialog.g
          }
          // Handlers are asked with false here and with true in the loop below.
          if((dialog.b as List<m3.a_2>).any { it.a(request, false) }){
            println("Dialog can show content")
            android.util.Log.i("Gong Social Share", "Dialog can show content")

            if (dialog.b == null) {
              dialog.b = dialog.g
            }
            // the first handler able to show the content builds the app call
            var appCall: Z2.a_2? = null
            for (handler in dialog.b as List<m3.a_2>) {
              // Handlers that refuse the content under the true test are skipped. The loop stops
              // at the first one that accepts, whether building its app call succeeds or throws.
              if (!handler.a(request, true)) {
                continue
              }
              try {
                appCall = handler.b(request)
              } catch (e: r_2) {
                // On an r_2 failure, a fresh app call from dialog.c() is passed to W_2.W together
                // with the exception.
                appCall = dialog.c()
                W_2.W(appCall, e)
              }
              break
            }
            // No handler accepted the content, so a fallback app call is paired with an r_2 error.
            if (appCall == null) {
              appCall = dialog.c()
              W_2.W(appCall, r_2("Unable to show the provided content via the web or the installed version of the Facebook app. Some dialogs are only supported starting API 14."))
            }

            var requestIntent: Intent? = null
            var appCallRequestCode = 0
            // When dialog.a() is a g.j_2, the intent is launched through its activity result
            // registry and the method returns. Otherwise the code uses startActivityForResult on
            // dialog.a.
            if (dialog.a() is g.j_2) {
              // launch through the activity result registry
              val registry = (dialog.a() as g.j_2).activityResultRegistry
              val dialogCallbackManager = dialog.d
              // Each property read is guarded by e3.a_2.b, and any throwable goes to e3.a_2.a. If
              // a read fails, requestIntent stays null or the code stays 0.
              if (!e3.a_2.b(appCall)) {
                try {
                  requestIntent = appCall.c
                } catch (e: Throwable) {
                  e3.a_2.a(e, appCall)
                }
              }
              if (requestIntent != null) {
                if (!e3.a_2.b(appCall)) {
                  try {
                    appCallRequestCode = appCall.a
                  } catch (e: Throwable) {
                    e3.a_2.a(e, appCall)
                  }
                }
                // The Ref lets the result callback reach the launcher, which exists only after
                // registry.d returns. It is filled before the launch.
                val launcherRef = Ref.ObjectRef<g.h_2<Intent>>()
                // The registry key embeds the request code, so a code of 8 registers as
                // facebook-dialog-request-8.
                val launcher = registry.d("facebook-dialog-request-$appCallRequestCode", n_2(0), A3.h_2(dialogCallbackManager, appCallRequestCode, launcherRef))
                launcherRef.element = launcher
                launcher.a(requestIntent)
                appCall.b()
              }
              appCall.b()
              // Returning here keeps the startActivityForResult path below from running as well.
              return
            }
            val hostActivity = dialog.a
            if (hostActivity != null) {
              if (!e3.a_2.b(appCall)) {
                try {
                  requestIntent = appCall.c
                } catch (e: Throwable) {
                  e3.a_2.a(e, appCall)
                }
              }
              if (!e3.a_2.b(appCall)) {
                try {
                  appCallRequestCode = appCall.a
                } catch (e: Throwable) {
                  e3.a_2.a(e, appCall)
                }
              }
              hostActivity.startActivityForResult(requestIntent, appCallRequestCode)
              appCall.b()
            }
          }
       }
    } else if (call.method == "shareLinkToTwitter" && call.argument<String>("url") != null && call.argument<String>("message") != null){
      val url = call.argument<String>("url")!!
      val message = call.argument<String>("message")!!
      // The intent is sent with ACTION_VIEW, so whichever installed app handles the tweet URL
      // receives it.
      val tweetIntent = Intent(Intent.ACTION_VIEW)
      tweetIntent.data = Uri.parse("https://www.twitter.com/intent/tweet?url=$url&text=$message")
      try {
        // Only a missing handler is caught, and Dart receives it as a success carrying the string
        // Failure, not as an error.
        activity!!.startActivity(tweetIntent)
        result.success("Success")
      } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        result.success("Failure")
      }
    }
    else if(call.method == "isInstagramInstalled"){
      // Replies with the Boolean directly.
      result.success(isInstagramInstalled())
    } 
     else if(call.method == "shareToInstagram" && call.argument<String>("filePath") != null && call.argument<String>("fileType") != null && call.argument<String>("shareUrl") != null){
       val imagePath = call.argument<String>("filePath")!!
       val imageType = call.argument<String>("fileType")!!
       val shareURL = call.argument<String>("shareUrl")!!
      // The installed check runs before any file work. Without Instagram the call ends in
      // result.error.
      if(isInstagramInstalled()){
       
           print("ANDROID_FILE_PATH RECEIVED $imagePath")
          val mediaFile = File(imagePath)
           println("filepath is ${mediaFile.path}")
           println("The internal filepath is ${activity!!.filesDir}")
          println("The cache directory is ${activity!!.cacheDir}")
          println("The external file directory is ${activity!!.externalCacheDir}")
          println("The other filepath is ${activity!!.dataDir}")
          println("The application Id is ${activity!!.applicationContext.packageName}.provider")
            // FileProvider maps the file to a content URI under the authority formed from the
            // package name plus .provider, for example com.example.app.provider. It throws if that
            // authority is not declared or if the file lies outside its configured paths.
            val uri: Uri = FileProvider.getUriForFile(
              activity!!,
                activity!!.applicationContext.packageName + ".provider",
                mediaFile
             )

             val share = Intent(Intent.ACTION_SEND)
            // A fileType other than image or video leaves the MIME type unset.
            if (imageType == "image") {
               share.type = "image/*"
             } else if (imageType == "video") {
               share.type = "video/*"
             }
             share.putExtra(Intent.EXTRA_STREAM, uri)
             // Restricting the package limits the chooser to activities in the Instagram package.
             share.setPackage("com.instagram.android")
              try {
                  activity!!.startActivity(
                     Intent.createChooser(
                         share,
                         "Share to Instagram"
                     )
                 )
              result.success("Success")
              } catch (e: ActivityNotFoundException) {
               e.printStackTrace()
                 result.success("Failure")
               }
       }
    else { 
            // The error code and message are fixed strings, and the details argument is empty.
            result.error("Instagram not found", "Instagram is not installed on device.","")
        } 
       
     }
    else {
      // Reached for unknown method names and for known share methods called with a missing
      // argument.
      result.notImplemented()
    }
  }

  /**
   * Restores the activity that onDetachedFromActivityForConfigChanges cleared.
   */
  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }
}
