// Stand-in for Fabric Loader's type (not served here): the mod's main entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
