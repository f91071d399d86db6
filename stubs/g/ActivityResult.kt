// Stand-in for androidx.activity's ComponentActivity and its activity-result registry, under the names the
// app's build shrank them to.
package g

import android.app.Activity
import android.content.Context
import android.content.Intent

interface ActivityResultContract<I, O> {
  fun createIntent(context: Context, input: I): Intent

  fun parseResult(resultCode: Int, data: Intent?): O
}

fun interface ActivityResultCallback<O> {
  fun onActivityResult(result: O)
}

class h_2<I>(private val launch: (I) -> Unit, val unregister: () -> Unit) {
  fun a(input: I) = launch(input)
}

class ActivityResultRegistry(private val activity: Activity) {
  /** The key of each registered launcher, by the request code it starts with. */
  val keys = HashMap<Int, String>()
  internal val callbacks = HashMap<Int, (Int, Intent?) -> Unit>()
  private var lastRequestCode = 0xffff

  fun <I, O> d(key: String, contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): h_2<I> {
    // Codes count up from 0x10000, with a new one for a repeated key; androidx draws a random code
    // from 0x10000 up and reuses a key's code.
    val requestCode = ++lastRequestCode
    keys[requestCode] = key
    callbacks[requestCode] = { resultCode, data -> callback.onActivityResult(contract.parseResult(resultCode, data)) }
    return h_2({ activity.startActivityForResult(contract.createIntent(activity, it), requestCode) }) {
      keys.remove(requestCode)
      callbacks.remove(requestCode)
    }
  }
}

open class j_2 : Activity() {
  val activityResultRegistry = ActivityResultRegistry(this)

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    activityResultRegistry.callbacks[requestCode]?.invoke(resultCode, data)
      ?: super.onActivityResult(requestCode, resultCode, data)
  }
}
