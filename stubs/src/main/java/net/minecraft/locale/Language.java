// Stand-in for Minecraft's Language: en_us strings read from each namespace's lang file.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * This stub keeps only en_us strings in one static map, and a later load overwrites equal keys;
 * the game swaps in a Language instance for the selected locale.
 */
public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    private Language() {
    }

    /** Reads assets/<namespace>/lang/en_us.json from the class path; a namespace without one adds nothing. */
    public static void load(String namespace) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (loader != null ? loader : Language.class.getClassLoader())
                .getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) {
                return;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            json.entrySet().forEach(entry -> STRINGS.put(entry.getKey(), entry.getValue().getAsString()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static boolean has(String key) {
        return STRINGS.containsKey(key);
    }

    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
