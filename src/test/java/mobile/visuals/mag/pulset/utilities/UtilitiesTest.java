/*
 * Pins the fixed-point trigonometry table and the bounded random helper to exact values.
 */
package mobile.visuals.mag.pulset.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Random;

public class UtilitiesTest {

    @Test
    public void getSinusGivesTheScaledSineOfAnyWholeDegree() {
        assertEquals(0, TrigLookupTable.getSinus(0));
        // getSinus returns the sine of a degree times 100000, wrapping negatives and multiples of
        // 360: 400 reads as 40, whose sine 0.642788 rounds to 64279.
        assertEquals(50000, TrigLookupTable.getSinus(30));
        assertEquals(100000, TrigLookupTable.getSinus(90));
        assertEquals(-100000, TrigLookupTable.getSinus(270));
        assertEquals(-100000, TrigLookupTable.getSinus(-90));
        assertEquals(TrigLookupTable.getSinus(40), TrigLookupTable.getSinus(400));
        assertEquals(64279, TrigLookupTable.getSinus(400));
    }

    @Test
    public void intervallStaysInItsRangeAndThrowsForNarrowBounds() {
        Random random = new Random(7);
        for (int i = 0; i < 1000; i++) {
            // The upper bound comes before the lower, and all 1000 seeded draws must land in 50 to
            // 100 inclusive.
            int value = RandomLibrary.Intervall(random, 100, 50);
            assertTrue(value >= 50 && value <= 100);
        }
        // Bounds of 2 and 0 are expected to raise ArithmeticException instead of returning a
        // value.
        assertThrows(ArithmeticException.class, () -> RandomLibrary.Intervall(random, 2, 0));
    }
}
