/*
 * Thin wrapper over an SLF4J logger named fpsreducer: info, warn and error pass straight through,
 * while debug concatenates its arguments and logs them at info level only when the loaded config
 * enables debugLog.
 */
package ralveren.fpsreducer.util;

import ralveren.fpsreducer.config.Config;

import org.slf4j.LoggerFactory;

public class Logger {
    private static boolean clientSide;
    private static org.slf4j.Logger logger = LoggerFactory.getLogger("fpsreducer");

    public static void init(boolean clientFlag) {
        clientSide = clientFlag;
    }

    public static void debug(Object... args) {
        // With Config.CURRENT still null, debug output is dropped rather than throwing.
        if (Config.CURRENT != null && Config.CURRENT.debugLog) {
            StringBuilder mes = new StringBuilder();
            // Arguments join with no separator, so debug("fps=", 60) logs fps=60; a null argument
            // appends the text null.
            for (Object obj : args) {
                if (obj instanceof String) {
                    mes.append(obj);
                } else if (obj instanceof Number) {
                    mes.append(String.valueOf(obj));
                } else {
                    try {
                        mes.append(String.valueOf(obj));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            logger.info(mes.toString());
        }
    }

    public static void info(String str) {
        logger.info(str);
    }

    public static void warn(String str) {
        logger.warn(str);
    }

    public static void error(String str) {
        logger.error(str);
    }
}
