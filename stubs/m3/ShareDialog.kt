// Stand-in for the Facebook SDK's share dialog and its mode handler, under the names the app's build shrank
// them to. Its one handler shares on the web.
package m3

import K2.r_2
import K2.y_2
import android.app.Activity
import android.content.Intent
import android.net.Uri
import l3.f_2

abstract class a_2 {
  abstract fun a(content: f_2, isBestEffort: Boolean): Boolean

  abstract fun b(content: f_2): Z2.a_2
}

class c_2(val a: Activity?) {
  var b: List<a_2>? = null
  val g: List<a_2> = listOf(WebShareHandler())
  var c = y_2.i
  var d: Z2.j_2? = null

  fun a(): Activity? = a

  fun c() = Z2.a_2(c)

  private inner class WebShareHandler : a_2() {
    override fun a(content: f_2, isBestEffort: Boolean) = content.link != null

    override fun b(content: f_2): Z2.a_2 {
      val link = content.link
      if (link?.scheme != "http" && link?.scheme != "https") {
        throw r_2("The link must be an http:// or https:// url: $link")
      }
      val address = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
        .appendQueryParameter("u", link.toString()).appendQueryParameter("quote", content.quote).build()
      return c().also { it.c = Intent(Intent.ACTION_VIEW, address) }
    }
  }
}
