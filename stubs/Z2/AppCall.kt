// Stand-in for the Facebook SDK's app call, callback manager, error intent and result contract, under the
// names the app's build shrank them to.
package Z2

import K2.r_2
import android.content.Context
import android.content.Intent
import g.ActivityResultContract

class a_2(val a: Int) {
  var c: Intent? = null

  /** Marks the call pending; nothing here waits on it. */
  fun b() {}
}

object W_2 {
  const val ERROR = "error"

  fun W(appCall: a_2, error: r_2) {
    appCall.c = Intent().putExtra(ERROR, error.message)
  }
}

class j_2 {
  val a = HashMap<Int, k3.h_2>()

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    a[requestCode]?.onActivityResult(resultCode, data)
  }
}

class n_2(val id: Int) : ActivityResultContract<Intent, Pair<Int, Intent?>> {
  override fun createIntent(context: Context, input: Intent) = input

  override fun parseResult(resultCode: Int, data: Intent?) = resultCode to data
}
