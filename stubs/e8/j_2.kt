// Stand-in for the Kotlin library's generator sequence, under the name the app's build shrank it to.
package e8

import sequence.GeneratorIterator

class j_2<T : Any>(private val seed: () -> T?, private val next: (T) -> T?) : Sequence<T> {
  fun b(): T? = seed()

  fun c(value: T): T? = next(value)

  override fun iterator(): Iterator<T> = GeneratorIterator(this)
}
