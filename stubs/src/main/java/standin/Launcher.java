// Stand-in for the game's launcher (the start): loads the mod as the game would and prints what loaded.
package standin;

public final class Launcher {
    private static final String LOG_LEVEL = "org.slf4j.simpleLogger.defaultLogLevel";

    private Launcher() {
    }

    public static void main(String[] args) {
        // The game logs at info; a quiet Maven run would otherwise pass its own level on to the mod's logger.
        String previous = System.setProperty(LOG_LEVEL, "info");
        try {
            Host.get().describe().forEach(System.out::println);
        } finally {
            if (previous != null) {
                System.setProperty(LOG_LEVEL, previous);
            }
        }
    }
}
