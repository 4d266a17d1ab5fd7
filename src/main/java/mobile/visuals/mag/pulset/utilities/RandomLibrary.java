/*
 * Picks a pseudo-random int roughly between unten and oben by scaling a full-range nextInt around
 * the interval's midpoint.
 */
package mobile.visuals.mag.pulset.utilities;

import java.util.Random;

public class RandomLibrary {
    public static int Intervall(Random random, int oben, int unten) {
        int modulo = (oben - (unten + 1)) / 2;
        int faktor = Integer.MAX_VALUE / modulo;
        return unten + random.nextInt() / faktor + modulo;
    }
}
