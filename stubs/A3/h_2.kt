// Stand-in for the Facebook SDK's activity-result callback, under the name the app's build shrank it to.
package A3

import android.content.Intent
import g.ActivityResultCallback
import kotlin.jvm.internal.Ref

class h_2(
  private val callbackManager: Z2.j_2?,
  private val requestCode: Int,
  private val launcherRef: Ref.ObjectRef<g.h_2<Intent>>
) : ActivityResultCallback<Pair<Int, Intent?>> {
  override fun onActivityResult(result: Pair<Int, Intent?>) {
    callbackManager?.onActivityResult(requestCode, result.first, result.second)
    launcherRef.element?.unregister()
    launcherRef.element = null
  }
}
