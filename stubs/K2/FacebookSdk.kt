// Stand-in for the Facebook SDK's exception, settings and callback (a sign-in/social service), under the
// names the app's build shrank them to.
package K2

class r_2(message: String?) : RuntimeException(message)

object y_2 {
  /** The first of the 100 request codes that the SDK reserves for its callbacks. */
  var i = 0xface
}

interface ShareCallback {
  fun onSuccess()
  fun onCancel()
  fun onError(error: r_2)
}
