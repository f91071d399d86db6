// Stand-in for the Facebook SDK's link content, under the name the app's build shrank it to.
package l3

import o2.e_2

class f_2(builder: e_2) {
  val link = builder.a
  val quote = builder.b
}
