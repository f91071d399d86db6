// Stand-in for the Facebook SDK's share result processor, under the name the app's build shrank it to.
package k3

import K2.ShareCallback
import K2.r_2
import Z2.W_2
import android.app.Activity
import android.content.Intent

class h_2(val requestCode: Int, private val callback: ShareCallback) {
  fun onActivityResult(resultCode: Int, data: Intent?) {
    val error = data?.getStringExtra(W_2.ERROR)
    when {
      error != null -> callback.onError(r_2(error))
      resultCode == Activity.RESULT_CANCELED -> callback.onCancel()
      else -> callback.onSuccess()
    }
  }
}
