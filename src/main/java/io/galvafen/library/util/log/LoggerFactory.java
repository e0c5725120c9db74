package io.galvafen.library.util.log;

/**
 * Logger 工厂
 */
public final class LoggerFactory {

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> cls) {
        // Builds a new Logger on each call, tagged with the class's simple name.
        return new Logger(cls.getSimpleName());
    }
}
