// Stand-in for the Kotlin library's object reference holder, under the name the app's build shrank it to.
package h8

class r_2<T> {
  var a: T? = null
}
