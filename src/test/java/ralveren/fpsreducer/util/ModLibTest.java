/*
 * Checks ModLib's CPU figures against a known load. Each test calls a figure once without using
 * the result, spins one thread for 300 ms, and then reads the figure again. The thread figure for
 * one core is compared with the figure for all cores, and the system figures are checked to be
 * within their possible ranges.
 */
package ralveren.fpsreducer.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModLibTest {
    /**
     * Spins for the given milliseconds. The sum is asserted so that the loop's work has a use.
     */
    private static void busy(long millis) {
        long end = System.nanoTime() + millis * 1_000_000;
        double sink = 0;
        while (System.nanoTime() < end) {
            sink += Math.sqrt(sink + 1);
        }
        assertTrue(sink > 0);
    }

    @Test
    void theThreadFigureIsPositiveUnderLoadAndTheFlagPicksOneCoreOrAll() {
        // The result of this first call is not used, and the figure is read only after each busy
        // interval.
        ModLib.getThreadCpuUsage(true);
        busy(300);
        double oneCore = ModLib.getThreadCpuUsage(true);
        busy(300);
        double allCores = ModLib.getThreadCpuUsage(false);
        assertTrue(oneCore > 60, "one busy thread is most of a core: " + oneCore);
        // The all-cores figure should be about the one-core figure divided by the processor count,
        // within 20 points. For example, 90 on 8 processors gives about 11.
        assertEquals(oneCore / Runtime.getRuntime().availableProcessors(), allCores, 20);
    }

    @Test
    void theSystemFigureIsAShareOfAllCoresOrOfOne() {
        ModLib.getCpuUsage(false);
        busy(300);
        double allCores = ModLib.getCpuUsage(false);
        assertTrue(allCores > 0 && allCores <= 100, "all cores: " + allCores);
        busy(300);
        double oneCore = ModLib.getCpuUsage(true);
        // One-core units allow up to 100 per processor.
        assertTrue(oneCore > 0 && oneCore <= 100 * Runtime.getRuntime().availableProcessors(), "one core: " + oneCore);
    }
}
