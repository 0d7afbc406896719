// Stand-in for the game (Minecraft), which cannot be had here: only the members the mod calls.
package net.minecraft.resources;

/** A namespaced id such as "fpsreducer:profile_buttons/eco_enabled". */
public record Identifier(String namespace, String path) {
    /**
     * Accepts invalid characters, unlike the game.
     */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
