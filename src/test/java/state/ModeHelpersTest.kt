/*
 * Checks that codes 1 to 4 map consistently: Status.of gives the status whose name is the code's
 * label and whose ordinal is the code's index, and Ordinals.VALUES maps that ordinal back to the
 * code.
 */
package state

import network.AuthModeNames
import network.Ordinals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ModeHelpersTest {
    @Test
    fun statusLabelsAndIndexesAgreeOnTheFourModes() {
        for (code in 1..4) {
            val status = Status.of(code)
            assertEquals(AuthModeNames.toLabel(code), status.name)
            assertEquals(Ordinals.toIndex(code), status.ordinal)
            assertEquals(code, Ordinals.VALUES[status.ordinal])
        }
        assertThrows(NullPointerException::class.java) { Status.of(5) }
        assertThrows(NullPointerException::class.java) { Ordinals.toIndex(0) }
    }
}
