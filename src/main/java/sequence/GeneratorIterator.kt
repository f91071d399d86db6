/*
 * Turns a generator into a lazy Iterator. b() yields the first value, c(previous) yields each
 * later value, and a null return ends the sequence, so each element is computed only once.
 */
package sequence

import e8.j_2

internal class GeneratorIterator<T : Any>(private val sequence: j_2<T>) : Iterator<T> {

    private var nextValue: T? = null
    // -2: not started, -1: next value must be computed, 0: finished, 1: value ready
    private var state = -2


    private fun computeNext() {
        nextValue = when (state) {
            -2 -> sequence.b()
            else -> sequence.c(nextValue!!)
        }
        state = when (nextValue) {
            null -> 0
            else -> 1
        }
    }

    override fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == 1
    }

    override fun next(): T {
        if (state < 0) computeNext()
        if (state == 0) throw NoSuchElementException()
        // Marks the value as consumed.
        return nextValue!!.also { state = -1 }
    }
}
