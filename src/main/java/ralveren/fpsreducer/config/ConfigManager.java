package ralveren.fpsreducer.config;

import ralveren.fpsreducer.FpsReducer;
import ralveren.fpsreducer.util.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads and writes Config.CURRENT as JSON in the game's config folder.
 */
public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path getConfigFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(FpsReducer.MOD_ID + ".json");
    }

    /**
     * Loads the file, or writes the defaults when there is none; a file that cannot be read is
     * reported and left as it is, and the defaults stay in force.
     */
    public static void load() {
        Path file = getConfigFile();
        // Starts from defaults, so a failed read leaves the defaults in force, not the previous
        // settings.
        Config.CURRENT = new Config();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // An empty file gives null here. The NullPointerException on the next line is then
                // caught like any other read error.
                Config config = GSON.fromJson(reader, Config.class);
                // Points curHudPos at the loaded array. Keys missing from the file keep the values
                // set by the constructor.
                config.setHudReferencePos(config.hudReferencePos);
                Config.CURRENT = config;
            } catch (Exception e) {
                Logger.error("Could not read " + file + ", the default settings are used: " + e);
                // Returning here skips save, so an unreadable file is not overwritten.
                return;
            }
        }
        // Reached after a good read or when no file exists; the rewrite adds any keys the file
        // lacked.
        save();
    }

    public static void save() {
        Path file = getConfigFile();
        try {
            Files.writeString(file, GSON.toJson(Config.CURRENT));
        } catch (IOException e) {
            Logger.error("Could not save " + file + ": " + e);
        }
    }
}
