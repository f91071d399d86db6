// Stand-in for the Facebook SDK's crash shield, under the name the app's build shrank it to.
package e3

import android.util.Log

object a_2 {
  private val crashed = HashSet<Any?>()

  fun a(e: Throwable, obj: Any?) {
    crashed.add(obj)
    Log.e("CrashShield", "$obj crashed", e)
  }

  fun b(obj: Any?) = obj in crashed
}
