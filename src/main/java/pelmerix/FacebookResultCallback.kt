package pelmerix

import K2.ShareCallback
import K2.r_2
import io.flutter.plugin.common.MethodChannel.Result

/** Answers the channel's result for a Facebook share, as the plug-in's other share methods reply. */
class FacebookResultCallback(private val plugin: GongSocialSharePlugin, private val result: Result) : ShareCallback {
  override fun onSuccess() = result.success("Success")

  override fun onCancel() = result.success("Failure")

  override fun onError(error: r_2) = result.success("Failure")
}
