// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.client;

import java.util.function.Function;

/** One game option; each value set is shown, as a person sees it change in the settings. */
public class OptionInstance<T> {
    private final String name;
    private final Function<String, T> parser;
    private T value;

    public OptionInstance(String name, T value, Function<String, T> parser) {
        this.name = name;
        this.value = value;
        this.parser = parser;
    }

    public String getName() {
        return name;
    }

    public T get() {
        return value;
    }

    /**
     * Stores any value; the game's set validates it first.
     */
    public void set(T value) {
        this.value = value;
        Minecraft.show("option " + name + " = " + value);
    }

    void parse(String text) {
        value = parser.apply(text);
    }
}
