// Stand-in for the game and FML's loader: loads the mod the way they do (mods.toml, @Mod class,
// @EventBusSubscriber classes, the lifecycle events in order) and then plays the integrated server
// and its client: one shared world, players, ticks, key input, GUI and rendering, for runs to drive.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Host {
    private static final Logger LOGGER = LoggerFactory.getLogger("standin");
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /**
     * Block and sky light both at 15 (0xF0 in each 16-bit half), so every render here is fully
     * lit; the game passes the light where the thing is drawn.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    private static Host instance;

    /**
     * Server and client levels share this one world state, so a block the server sets is seen by
     * the client at once; the game keeps separate copies kept in step by packets.
     */
    private final Level.Shared world = new Level.Shared();
    private final ServerLevel serverLevel = new ServerLevel(world);
    private final ClientLevel clientLevel = new ClientLevel(world);
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final List<String> subscribers = new ArrayList<>();
    private final List<String> warnings = new ArrayList<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions = new LinkedHashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRendererProviders = new LinkedHashMap<>();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);
    private ModContainer container;
    private String modVersion;
    private Class<?> modClass;

    private Host() {
    }

    /** The loaded game; the first call loads the mod (once per JVM). */
    public static synchronized Host get() {
        if (instance == null) {
            instance = new Host();
            instance.load();
        }
        return instance;
    }

    // ---- loading ----

    private void load() {
        System.setProperty("java.awt.headless", "true");
        Minecraft.getInstance().level = clientLevel;
        Blocks.AIR.defaultBlockState();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL toml = loader.getResource(MODS_TOML);
        if (toml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the class path");
        }
        Map<String, String> modInfo = readModsToml(toml);
        String modId = modInfo.get("modId");
        modVersion = modInfo.get("version");
        Language.load("minecraft");
        Language.load(modId);

        // FML finds @Mod and @EventBusSubscriber by reading class files without loading them; here
        // the classes themselves are loaded to read the annotations.
        List<Class<?>> classes = modClasses(toml, loader);
        modClass = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)
                && type.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        container = new ModContainer(modId);
        try {
            // Only a constructor taking exactly (IEventBus, ModContainer) is accepted; FML accepts
            // any subset of its allowed parameter types, such as Dist, in any order.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), exception);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                subscribers.add(type.getSimpleName() + " (" + subscriber.bus() + ")");
            }
        }

        // Only these four registries get a RegisterEvent; the game fires it for every registry.
        for (ResourceKey<? extends Registry<?>> registry : List.of(Registries.BLOCK, Registries.ITEM,
                Registries.BLOCK_ENTITY_TYPE, Registries.CREATIVE_MODE_TAB)) {
            modBus.post(new RegisterEvent(registry));
        }
        for (ModConfig config : container.getConfigs()) {
            config.getSpec().load();
            modBus.post(new ModConfigEvent.Loading());
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        // Only the two player layers are defined up front; the game starts from every vanilla
        // model layer.
        layerDefinitions.put(ModelLayers.PLAYER, () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        layerDefinitions.put(ModelLayers.PLAYER_SLIM, () -> LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layerDefinitions));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(layerDefinitions);
        modBus.post(new EntityRenderersEvent.RegisterRenderers(blockEntityRendererProviders));
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
        modBus.post(new EntityRenderersEvent.AddLayers(playerRenderers, context));
        checkModels(modId, loader);
        buildCreativeTabs();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    private static Map<String, String> readModsToml(URL toml) {
        Map<String, String> values = new HashMap<>();
        // A regex takes only key = "quoted" lines at top level or under [[mods]], first value per
        // key, so later mod entries and unquoted values are not read; FML parses the whole file as
        // TOML.
        Pattern entry = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"");
        String section = "";
        try (InputStream in = toml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (line.trim().startsWith("[")) {
                    section = line.trim();
                }
                Matcher matcher = entry.matcher(line);
                if (matcher.find() && (section.isEmpty() || section.equals("[[mods]]"))) {
                    values.putIfAbsent(matcher.group(1), matcher.group(2));
                }
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read " + toml, exception);
        }
        if (!"javafml".equals(values.get("modLoader")) || values.get("modId") == null) {
            throw new IllegalStateException(MODS_TOML + " names no javafml mod");
        }
        return values;
    }

    /** Every class beside the mods.toml (the mod's own class path root), loaded without initialising. */
    private static List<Class<?>> modClasses(URL toml, ClassLoader loader) {
        try {
            URI uri = toml.toURI();
            Path tomlPath = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()).getPath(MODS_TOML) : Path.of(uri);
            Path root = tomlPath.getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    if (!name.equals("module-info.class")) {
                        classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                    }
                }
            }
            return classes;
        } catch (Exception exception) {
            throw new IllegalStateException("Could not scan the mod's classes", exception);
        }
    }

    /** Warns, as model loading does, for the mod's blocks without a blockstate and items without a model. */
    private void checkModels(String modId, ClassLoader loader) {
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (!id.getNamespace().equals(modId)) continue;
            JsonObject blockstate = readJson(loader, id.getNamespace(), "blockstates/" + id.getPath() + ".json");
            if (blockstate == null) {
                warn("Missing blockstate definition for block " + id);
                continue;
            }
            // Only the variants form of a blockstate is followed; the game also reads multipart
            // blockstates.
            for (Map.Entry<String, JsonElement> variant : blockstate.getAsJsonObject("variants").entrySet()) {
                checkModel(loader, modId, ResourceLocation.parse(variant.getValue().getAsJsonObject().get("model").getAsString()), "block " + id);
            }
        }
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals(modId)) {
                checkModel(loader, modId, ResourceLocation.fromNamespaceAndPath(modId, "item/" + id.getPath()), "item " + id);
            }
        }
    }

    private void checkModel(ClassLoader loader, String modId, ResourceLocation model, String owner) {
        if (!model.getNamespace().equals(modId)) return;
        JsonObject json = readJson(loader, model.getNamespace(), "models/" + model.getPath() + ".json");
        if (json == null) {
            warn("Missing model " + model + " for " + owner);
            return;
        }
        if (json.has("parent")) {
            checkModel(loader, modId, ResourceLocation.parse(json.get("parent").getAsString()), owner);
        }
        if (json.has("textures")) {
            for (Map.Entry<String, JsonElement> texture : json.getAsJsonObject("textures").entrySet()) {
                ResourceLocation textureId = ResourceLocation.parse(texture.getValue().getAsString());
                if (!texture.getValue().getAsString().startsWith("#") && textureId.getNamespace().equals(modId)
                        && loader.getResource("assets/" + modId + "/textures/" + textureId.getPath() + ".png") == null) {
                    warn("Missing texture " + textureId + " in model " + model);
                }
            }
        }
    }

    private static JsonObject readJson(ClassLoader loader, String namespace, String path) {
        try (InputStream in = loader.getResourceAsStream("assets/" + namespace + "/" + path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private void warn(String message) {
        warnings.add(message);
        LOGGER.warn(message);
    }

    private void buildCreativeTabs() {
        for (Map.Entry<ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            List<ItemStack> items = new ArrayList<>();
            CreativeModeTab.Output output = items::add;
            // Each tab's contents are built once, at load; the game rebuilds them when the
            // creative inventory needs them, with the enabled features and operator permission.
            tab.getValue().buildContents(output);
            modBus.post(new BuildCreativeModeTabContentsEvent(tab.getValue(),
                    ResourceKey.create(Registries.CREATIVE_MODE_TAB, tab.getKey()), output));
            tab.getValue().setDisplayItems(items);
        }
    }

    // ---- what loaded ----

    public List<String> warnings() {
        return warnings;
    }

    public List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    public Map<ModelLayerLocation, Supplier<LayerDefinition>> layerDefinitions() {
        return layerDefinitions;
    }

    public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRendererProviders() {
        return blockEntityRendererProviders;
    }

    public PlayerRenderer playerRenderer(PlayerSkin.Model model) {
        return (PlayerRenderer) playerRenderers.get(model);
    }

    public List<String> subscribers() {
        return subscribers;
    }

    /** What loaded, as the launcher prints it. */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        String modId = container.getModId();
        lines.add("Loaded mod " + modId + " " + modVersion + " (" + modClass.getName() + ")");
        lines.add("Event bus subscribers: " + String.join(", ", subscribers));
        lines.add("Blocks: " + ids(BuiltInRegistries.BLOCK, modId));
        lines.add("Items: " + ids(BuiltInRegistries.ITEM, modId));
        lines.add("Block entity types: " + ids(BuiltInRegistries.BLOCK_ENTITY_TYPE, modId));
        for (ModConfig config : container.getConfigs()) {
            lines.add("Config " + config.getType() + ": " + (config.getSpec() instanceof ModConfigSpec spec ? spec.values() : config.getSpec()));
        }
        for (Map.Entry<ResourceLocation, CreativeModeTab> tab : BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            List<String> items = tab.getValue().getDisplayItems().stream().map(stack -> String.valueOf(stack.getItem())).toList();
            if (tab.getKey().getNamespace().equals(modId) || !items.isEmpty()) {
                lines.add("Creative tab " + tab.getKey() + " \"" + tab.getValue().getDisplayName().getString() + "\": " + items);
            }
        }
        for (NetworkRegistry.Direction direction : NetworkRegistry.Direction.values()) {
            List<String> ids = NetworkRegistry.payloads().entrySet().stream().filter(entry -> entry.getValue().direction() == direction)
                    .map(entry -> entry.getKey().toString()).toList();
            lines.add("Payloads " + direction + " (" + ids.size() + "): " + ids);
        }
        keyMappings.forEach(mapping -> lines.add("Key mapping " + mapping.getName() + " = " + mapping.getTranslatedKeyMessage().getString()
                + " [" + Language.getOrDefault(mapping.getCategory()) + "]"));
        lines.add("Layer definitions: " + layerDefinitions.keySet());
        blockEntityRendererProviders.forEach((type, provider) -> lines.add("Block entity renderer for "
                + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type) + ": " + provider.create(new BlockEntityRendererProvider.Context()).getClass().getSimpleName()));
        playerRenderers.forEach((skin, renderer) -> {
            PlayerRenderer player = (PlayerRenderer) renderer;
            lines.add("Player renderer " + skin + ": model " + player.getModel().getClass().getSimpleName() + ", layers "
                    + player.layers().stream().map(layer -> layer.getClass().getSimpleName()).toList());
        });
        lines.add("Model warnings: " + warnings.size());
        return lines;
    }

    private static String ids(Registry<?> registry, String namespace) {
        List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace)).map(ResourceLocation::getPath).toList();
        return ids.size() + " " + ids;
    }

    // ---- world and players ----

    public ServerLevel serverLevel() {
        return serverLevel;
    }

    public ClientLevel clientLevel() {
        return clientLevel;
    }

    public LocalPlayer localPlayer() {
        return Minecraft.getInstance().player;
    }

    /** The client this run plays logs in as this player (wide arms); a previous client player logs out first. */
    public ServerPlayer join(String name) {
        return join(name, false);
    }

    public ServerPlayer join(String name, boolean slim) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            serverLevel.players().stream().filter(player -> player.connection.isLocal()).findFirst().ifPresent(this::logout);
        }
        // A new session starts with every key up.
        Stream.concat(minecraft.options.keyMappings().stream(), keyMappings.stream()).forEach(mapping -> mapping.setDown(false));
        // The UUID is hashed from the bare name; the game's offline players hash "OfflinePlayer:"
        // plus the name, so the two give different UUIDs for one name.
        UUID uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        minecraft.player = new LocalPlayer(clientLevel, uuid, name, slim);
        return login(new ServerPlayer(serverLevel, uuid, name), true);
    }

    /** Another player logs in; its client is not played by this run, its connection only records. */
    public ServerPlayer joinRemote(String name) {
        return login(new ServerPlayer(serverLevel, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name), false);
    }

    private ServerPlayer login(ServerPlayer player, boolean local) {
        player.connection = new ServerGamePacketListenerImpl(player, local);
        serverLevel.players().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        Minecraft minecraft = Minecraft.getInstance();
        if (player.connection.isLocal() && minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID())) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            minecraft.player = null;
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        serverLevel.players().remove(player);
        player.setRemoved(true);
    }

    public void startTracking(ServerPlayer viewer, Entity target) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, target));
    }

    /** Applies a change to the server player and, when this run plays it, to its client copy too. */
    public void both(ServerPlayer player, Consumer<Player> change) {
        change.accept(player);
        LocalPlayer local = localPlayer();
        if (local != null && local.getUUID().equals(player.getUUID())) {
            change.accept(local);
        }
    }

    /** A right click with one hand on a block's face, on the side the player belongs to. */
    public ItemInteractionResult useItemOn(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        Level level = player.level();
        // The hit point is always the block's centre, whichever face is used; the game passes the
        // point the player's view ray hits.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D), face, pos, false);
        return level.getBlockState(pos).useItemOn(player.getItemInHand(hand), level, player, hand, hit);
    }

    // ---- ticking ----

    /** One game tick: client tick Pre and movement input, each server player's tick with the blocks it is inside, client tick Post. */
    public void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        // Client and server ticks run in order on the calling thread; in the game the integrated
        // server ticks on its own thread.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (minecraft.player != null) {
            Options options = minecraft.options;
            Input input = new Input();
            input.up = options.keyUp.isDown();
            input.down = options.keyDown.isDown();
            input.left = options.keyLeft.isDown();
            input.right = options.keyRight.isDown();
            // Impulses are plain -1, 0 or 1 (up and down together give 0); the game's keyboard
            // input also scales them down while sneaking.
            input.forwardImpulse = (input.up ? 1 : 0) - (input.down ? 1 : 0);
            input.leftImpulse = (input.left ? 1 : 0) - (input.right ? 1 : 0);
            input.jumping = options.keyJump.isDown();
            input.shiftKeyDown = options.keyShift.isDown();
            minecraft.player.input = input;
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(minecraft.player, input));
            minecraft.player.tickCount++;
        }
        for (ServerPlayer player : List.copyOf(serverLevel.players())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            AABB box = player.getBoundingBox().deflate(1.0E-7);
            for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
                for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                    for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        serverLevel.getBlockState(pos).entityInside(serverLevel, pos, player);
                    }
                }
            }
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            player.tickCount++;
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        world.tick();
    }

    public void setGameTime(long gameTime) {
        world.setGameTime(gameTime);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** The player touches the ground: with fall distance built up, the fall event, then its damage unless cancelled. */
    public void land(ServerPlayer player) {
        both(player, side -> side.setOnGround(true));
        if (player.fallDistance > 0.0F) {
            LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(player, player.fallDistance, 1.0F));
            // The safe distance is fixed at 3 blocks, where the game uses the player's safe fall
            // distance attribute (3 by default); a fall of 5.2 with multiplier 1 gives ceil(2.2) =
            // 3 damage.
            int damage = Mth.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
            if (!event.isCanceled() && damage > 0) {
                player.hurt(damage);
            }
        }
        both(player, Entity::resetFallDistance);
    }

    // ---- client input ----

    public void press(int key) {
        key(key, true);
    }

    public void release(int key) {
        key(key, false);
    }

    /** Sets the mappings bound to the key (not while a screen is open, as the game does), then posts the key event. */
    private void key(int key, boolean down) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen == null || !down) {
            Stream.concat(minecraft.options.keyMappings().stream(), keyMappings.stream())
                    .filter(mapping -> mapping.matches(key, 0)).forEach(mapping -> mapping.setDown(down));
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0));
    }

    /** One mouse-wheel step; returns whether a listener took it (cancelled), so the hotbar would not scroll. */
    public boolean scroll(double deltaY) {
        return NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(deltaY)).isCanceled();
    }

    // ---- rendering ----

    /** Draws the HUD at 427x240: each vanilla layer unless cancelled (none while the GUI is hidden), then the post event. */
    public GuiGraphics renderGui() {
        Minecraft minecraft = Minecraft.getInstance();
        // The GUI is fixed at 427x240, what an 854x480 window gives at GUI scale 2; the game
        // derives the size from the window and the chosen scale.
        GuiGraphics graphics = new GuiGraphics(427, 240);
        for (ResourceLocation layer : VanillaGuiLayers.ORDER) {
            // NeoForge also posts RenderGuiEvent.Pre before the layers and
            // RenderGuiLayerEvent.Post after each drawn layer; neither is posted here.
            if (!minecraft.options.hideGui && !NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(layer, graphics)).isCanceled()) {
                drawVanillaLayer(layer, graphics, minecraft);
            }
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        return graphics;
    }

    private static void drawVanillaLayer(ResourceLocation layer, GuiGraphics graphics, Minecraft minecraft) {
        int center = graphics.guiWidth() / 2;
        int bottom = graphics.guiHeight();
        // Five layers get a flat rectangle or text near their vanilla place, for instance a 182 by
        // 22 hotbar centred on the bottom edge; every other layer draws nothing, and the
        // experience level always reads 0.
        if (layer.equals(VanillaGuiLayers.HOTBAR)) {
            graphics.fill(center - 91, bottom - 22, center + 91, bottom, 0xFF303030);
        } else if (layer.equals(VanillaGuiLayers.PLAYER_HEALTH)) {
            graphics.fill(center - 91, bottom - 39, center - 10, bottom - 30, 0xFFC02020);
        } else if (layer.equals(VanillaGuiLayers.FOOD_LEVEL)) {
            graphics.fill(center + 10, bottom - 39, center + 91, bottom - 30, 0xFF9A6A30);
        } else if (layer.equals(VanillaGuiLayers.EXPERIENCE_BAR)) {
            graphics.fill(center - 91, bottom - 29, center + 91, bottom - 24, 0xFF80FF20);
        } else if (layer.equals(VanillaGuiLayers.EXPERIENCE_LEVEL)) {
            graphics.drawString(minecraft.font, "0", center - 3, bottom - 35, 0xFF80FF20, false);
        }
    }

    /** Renders a player through its skin's player renderer; the recorder holds what was drawn. */
    public MultiBufferSource.Recorder renderPlayer(AbstractClientPlayer player, float partialTick) {
        MultiBufferSource.Recorder recorder = new MultiBufferSource.Recorder();
        playerRenderer(player.getSkin().model()).render(player, player.getYRot(), partialTick, new PoseStack(), recorder, FULL_BRIGHT);
        return recorder;
    }

    /** Renders the client's block entity at pos through the renderer registered for its type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MultiBufferSource.Recorder renderBlockEntity(BlockPos pos) {
        MultiBufferSource.Recorder recorder = new MultiBufferSource.Recorder();
        BlockEntity blockEntity = clientLevel.getBlockEntity(pos);
        if (blockEntity != null && blockEntityRendererProviders.containsKey(blockEntity.getType())) {
            BlockEntityRenderer renderer = blockEntityRenderers.computeIfAbsent(blockEntity.getType(),
                    type -> blockEntityRendererProviders.get(type).create(new BlockEntityRendererProvider.Context()));
            renderer.render(blockEntity, 0.0F, new PoseStack(), recorder, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
        return recorder;
    }
}
