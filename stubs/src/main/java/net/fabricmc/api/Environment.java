// Stand-in for Fabric Loader's annotation (not served here): marks a class as one side's only.
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
