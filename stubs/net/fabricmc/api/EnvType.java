// Stand-in for Fabric, which cannot be had here: only the members the mod calls.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
