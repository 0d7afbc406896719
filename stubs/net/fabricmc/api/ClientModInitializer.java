// Stand-in for Fabric, which cannot be had here: only the members the mod calls.
package net.fabricmc.api;

/** A mod's client entrypoint, named under "client" in its fabric.mod.json. */
public interface ClientModInitializer {
    void onInitializeClient();
}
