package ralveren.fpsreducer.util;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
 * CPU use in percent since the previous call, read through the JVM's management beans; negative
 * when it cannot be read. perCore true gives a share of one core (up to 100 per busy core), false
 * a share of all cores together.
 */
public class ModLib {
    private static final ThreadMXBean THREAD_BEAN = ManagementFactory.getThreadMXBean();
    private static final int CORES = Runtime.getRuntime().availableProcessors();

    /**
     * -1 until the first call.
     */
    private static long prevThreadCpuNanoSec = -1;
    private static long prevThreadWallNanoSec;

    /**
     * The calling thread's CPU use; the first call only starts the measure and gives -1.
     */
    public static double getThreadCpuUsage(boolean perCore) {
        // -1 when the JVM cannot measure thread CPU time, which keeps the result at -1.
        long cpu = THREAD_BEAN.isCurrentThreadCpuTimeSupported() ? THREAD_BEAN.getCurrentThreadCpuTime() : -1;
        long wall = System.nanoTime();
        double usage = -1;
        // The wall-time check avoids dividing by zero when two calls get the same nanoTime
        // reading.
        if (cpu >= 0 && prevThreadCpuNanoSec >= 0 && wall > prevThreadWallNanoSec) {
            // 5 ms of CPU over 10 ms of wall time gives 50; with 8 cores and perCore false, that
            // becomes 6.25.
            usage = 100.0 * (cpu - prevThreadCpuNanoSec) / (wall - prevThreadWallNanoSec);
            usage = perCore ? usage : usage / CORES;
        }
        // One shared state for every caller, so the figure means something only when the calls
        // come from a single thread.
        prevThreadCpuNanoSec = cpu;
        prevThreadWallNanoSec = wall;
        return usage;
    }

    /**
     * The whole system's CPU use, as the operating-system bean measures it between calls.
     */
    public static double getCpuUsage(boolean perCore) {
        // Without the com.sun.management bean there is no reading, so this gives -1.
        if (!(ManagementFactory.getOperatingSystemMXBean() instanceof com.sun.management.OperatingSystemMXBean os)) {
            return -1;
        }
        double load = os.getCpuLoad();
        if (load < 0) {
            return -1;
        }
        // getCpuLoad gives 0..1 of all cores together: 0.25 on 8 cores is 25, or 200 with perCore.
        return perCore ? load * 100 * CORES : load * 100;
    }
}
