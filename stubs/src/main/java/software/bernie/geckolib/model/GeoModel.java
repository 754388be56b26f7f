// Stand-in for GeckoLib's GeoModel: names the geo, texture and animation files of an animatable and
// reads the geo file's bones and the animation file's animation names from the classpath (once per file).
package software.bernie.geckolib.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    // As in GeckoLib, a geo file's bones are loaded once and shared by every model that uses it.
    private static final Map<ResourceLocation, List<GeoBone>> GEOMETRIES = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Set<String>> ANIMATIONS = new ConcurrentHashMap<>();

    private List<GeoBone> bones = List.of();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /** A bone of the geometry this model last loaded. */
    public Optional<GeoBone> getBone(String name) {
        return bones.stream().filter(bone -> bone.getName().equals(name)).findFirst();
    }

    /** Loads the animatable's geo file and makes its bones (in file order) this model's bones. */
    public List<GeoBone> loadBones(T animatable) {
        ResourceLocation location = getModelResource(animatable);
        // GeckoLib reads geo and animation files through the resource manager on each resource
        // reload; here they come from the class path and stay cached for the JVM's life, so an
        // edited file is never reread.
        bones = GEOMETRIES.computeIfAbsent(location, this::readBones);
        return bones;
    }

    /** The names of the animations in the animatable's animation file. */
    public Set<String> loadAnimations(T animatable) {
        return ANIMATIONS.computeIfAbsent(getAnimationResource(animatable), this::readAnimations);
    }

    /** Fails when the animatable's animation file does not hold the named animation. */
    public void checkAnimation(T animatable, String name) {
        if (!loadAnimations(animatable).contains(name)) {
            throw new IllegalStateException("Animation '" + name + "' not found in " + getAnimationResource(animatable));
        }
    }

    private List<GeoBone> readBones(ResourceLocation location) {
        JsonObject file = readJson(location);
        try {
            // Only bone names and parents are read, from the first geometry; the cubes, pivots and
            // rotations GeckoLib bakes into each bone are skipped.
            JsonObject geometry = file.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            Map<String, String> parents = new LinkedHashMap<>();
            for (JsonElement element : geometry.getAsJsonArray("bones")) {
                JsonObject bone = element.getAsJsonObject();
                JsonElement parent = bone.get("parent");
                parents.put(bone.get("name").getAsString(), parent == null ? null : parent.getAsString());
            }
            Map<String, GeoBone> built = new HashMap<>();
            return parents.keySet().stream().map(name -> bone(name, parents, built)).toList();
        } catch (RuntimeException e) {
            throw new IllegalStateException("Bad GeckoLib geo file " + location + ": " + e, e);
        }
    }

    private static GeoBone bone(String name, Map<String, String> parents, Map<String, GeoBone> built) {
        GeoBone bone = built.get(name);
        if (bone == null) {
            if (!parents.containsKey(name)) {
                throw new IllegalStateException("unknown parent bone '" + name + "'");
            }
            String parent = parents.get(name);
            bone = new GeoBone(parent == null ? null : bone(parent, parents, built), name);
            built.put(name, bone);
        }
        return bone;
    }

    private Set<String> readAnimations(ResourceLocation location) {
        JsonObject file = readJson(location);
        try {
            return Set.copyOf(file.getAsJsonObject("animations").keySet());
        } catch (RuntimeException e) {
            throw new IllegalStateException("Bad GeckoLib animation file " + location + ": " + e, e);
        }
    }

    private JsonObject readJson(ResourceLocation location) {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        InputStream stream = context == null ? null : context.getResourceAsStream(path);
        if (stream == null) {
            stream = getClass().getClassLoader().getResourceAsStream(path);
        }
        if (stream == null) {
            throw new IllegalStateException("GeckoLib file missing: " + location + " (" + path + ")");
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read GeckoLib file " + location + ": " + e, e);
        }
    }
}
