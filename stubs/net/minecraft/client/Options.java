// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.minecraft.sounds.SoundSource;

/** The game's options, read from options.txt in the game folder ("name:value" lines) when it is there. */
public class Options {
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>("maxFps", 120, Integer::valueOf);
    private final OptionInstance<InactivityFpsLimit> inactivityFpsLimit = new OptionInstance<>("inactivityFpsLimit",
            InactivityFpsLimit.AFK, text -> InactivityFpsLimit.valueOf(text.toUpperCase(Locale.ROOT)));
    private final OptionInstance<Double> masterVolume = new OptionInstance<>("soundCategory_master", 1.0, Double::valueOf);

    public Options(Path optionsFile) {
        try {
            for (String line : Files.exists(optionsFile) ? Files.readAllLines(optionsFile) : List.<String>of()) {
                String[] pair = line.split(":", 2);
                for (OptionInstance<?> option : List.of(framerateLimit, inactivityFpsLimit, masterVolume)) {
                    if (pair.length == 2 && option.getName().equals(pair[0].trim())) {
                        option.parse(pair[1].trim());
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("options.txt could not be read: " + e);
        }
    }

    public OptionInstance<Integer> framerateLimit() {
        return framerateLimit;
    }

    public OptionInstance<InactivityFpsLimit> inactivityFpsLimit() {
        return inactivityFpsLimit;
    }

    public OptionInstance<Double> getSoundSourceOptionInstance(SoundSource source) {
        // Every sound source gets the master volume option here, where the game keeps one volume
        // option per source.
        return masterVolume;
    }

    public float getSoundSourceVolume(SoundSource source) {
        return getSoundSourceOptionInstance(source).get().floatValue();
    }
}
