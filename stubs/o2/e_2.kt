// Stand-in for the Facebook SDK's link content builder, under the name the app's build shrank it to.
package o2

import android.net.Uri

class e_2 {
  var a: Uri? = null
  var b: String? = null
}
