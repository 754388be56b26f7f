// Stand-in for FML's IConfigSpec: a config specification the loader can load.
package net.neoforged.fml.config;

public interface IConfigSpec {
    /** Called by the loader before the loading event; values are readable from then on. */
    void load();
}
