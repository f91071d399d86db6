/*
 * Checks e8.j_2's generator: it yields the seed and then the next values until null, yields
 * nothing for a null seed, and its iterator's repeated hasNext does not advance while next throws
 * once it is exhausted.
 */
package sequence

import e8.j_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class GeneratorIteratorTest {
  @Test
  fun iteratesFromTheSeedUntilNextGivesNull() {
    assertEquals(listOf(1, 2, 3, 4, 5), j_2({ 1 }, { if (it < 5) it + 1 else null }).toList())
    assertFalse(j_2<Int>({ null }, { it + 1 }).iterator().hasNext())

    val iterator = j_2({ 1 }, { null }).iterator()
    assertTrue(iterator.hasNext())
    assertTrue(iterator.hasNext())
    assertEquals(1, iterator.next())
    assertFalse(iterator.hasNext())
    assertThrows(NoSuchElementException::class.java) { iterator.next() }
  }
}
