/*
 * Mod entry point: it registers blocks, items, a creative tab, the common config and every network
 * payload on the mod bus, then routes server-side player events to the exoskeleton handlers.
 * Whether a player wears the exoskeleton is the entity tag EXOSKELETON_EQUIPPED_TAG, which the
 * login and start-tracking handlers read to decide what to send. Tick, fall and logout events fan
 * out to the handlers in a fixed order. Login and tracking replay current state as payloads so
 * clients can render it. A client-only nested class registers key mappings, the exoskeleton model
 * layer, per-skin player render layers and the fitter block entity renderer.
 */
package fr.lordarel.create_sophisticated_exoskeleton;

import com.mojang.logging.LogUtils;

import fr.lordarel.create_sophisticated_exoskeleton.client.ChargingPlayerModel;
import fr.lordarel.create_sophisticated_exoskeleton.client.ExoskeletonClimbClient;
import fr.lordarel.create_sophisticated_exoskeleton.client.ExoskeletonLayerInstaller;
import fr.lordarel.create_sophisticated_exoskeleton.client.ExoskeletonModel;
import fr.lordarel.create_sophisticated_exoskeleton.client.ExoskeletonRenderLayer;
import fr.lordarel.create_sophisticated_exoskeleton.client.ExoskeletonSolarChargeClient;
import fr.lordarel.create_sophisticated_exoskeleton.client.ExoskeletonWaterModeClient;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * Mod principal du Sophisticated Exoskeleton.
 *
 * <h3>Structure réseau</h3>
 * <ul>
 *   <li><b>Serveur → client ({@code playToClient})</b>
 *       {@link ExoskeletonVisualPayload} pour le rendu de l'exosquelette,
 *       {@link ExoskeletonChargeVisualPayload} pour la pose de charge,
 *       {@link ExoskeletonLandingVisualPayload} pour l'atterrissage
 *       et {@link ExoskeletonEquipVisualPayload} pour l'animation d'équipement.</li>
 *   <li><b>Client → serveur ({@code playToServer})</b>
 *       {@link ExoskeletonJumpPayload} pour le saut chargé.</li>
 *   <li><b>Handlers :</b>
 *     <ul>
 *       <li>{@link ExoskeletonJumpHandler} — logique de charge, de saut et de pose</li>
 *       <li>{@link ExoskeletonEquipHandler} — animation d'équipement</li>
 *       <li>{@link ExoskeletonSpeedHandler} — boost de vitesse</li>
 *       <li>{@link ExoskeletonSolarChargeHandler} — recharge solaire</li>
 *       <li>{@link ExoskeletonWaterModeHandler} — mode aquatique</li>
 *       <li>{@link ExoskeletonBatteryHandler} — réserve d'énergie persistante et consommation par action</li>
 *     </ul>
 *   </li>
 * </ul>
 */
@Mod(CreateSophisticatedExoskeleton.MODID)
public class CreateSophisticatedExoskeleton {

    /** Identifiant du mod — doit correspondre à {@code modId} dans neoforge.mods.toml. */
    public static final String MODID = "create_sophisticated_exoskeleton";
    /**
     * The name is prefixed with MODID so it cannot clash with other mods' tags. Its presence in a
     * player's tag set is the only equipped check used here and in the battery handler.
     */
    public static final String EXOSKELETON_EQUIPPED_TAG = MODID + "_exoskeleton_equipped";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * These three registers only add their entries to the game once register(modEventBus) is
     * called in the constructor, so their holders resolve only after registration has run.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    public static final DeferredBlock<Block> EXAMPLE_BLOCK =
            BLOCKS.registerSimpleBlock("example_block", BlockBehaviour.Properties.of().mapColor(MapColor.STONE));
    public static final DeferredItem<BlockItem> EXAMPLE_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("example_block", EXAMPLE_BLOCK);

    public static final DeferredItem<Item> EXAMPLE_ITEM =
            ITEMS.registerSimpleItem("example_item", new Item.Properties().food(new FoodProperties.Builder()
                    .alwaysEdible().nutrition(1).saturationModifier(2f).build()));

    /**
     * The icon and displayItems lambdas run when the tab is built, after registration, so they can
     * safely call get() on ModItems holders. withTabsBefore places this tab after the vanilla
     * combat tab.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> create_sophisticated_exoskeleton_tab =
            CREATIVE_MODE_TABS.register("create_sophisticated_exoskeleton_tab", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID + "_tab"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> ModItems.EXOSKELETON_CHESTPLATE.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The tab shows items in the order they are accepted here, so reordering
                        // these calls reorders the tab.
                        output.accept(EXAMPLE_ITEM.get());
                        output.accept(EXAMPLE_BLOCK_ITEM.get());
                        output.accept(ModItems.ARMOR_HELMET_FITTER_ITEM.get());
                        output.accept(ModItems.ARMOR_CHEST_FITTER_ITEM.get());
                        output.accept(ModItems.ARMOR_LEFT_ARM_FITTER_ITEM.get());
                        output.accept(ModItems.ARMOR_RIGHT_ARM_FITTER_ITEM.get());
                        output.accept(ModItems.ARMOR_LEGGING_FITTER_ITEM.get());
                        output.accept(ModItems.ARMOR_BOOTS_FITTER_ITEM.get());
                        output.accept(ModItems.EXOSKELETON_HELMET.get());
                        output.accept(ModItems.EXOSKELETON_CHESTPLATE.get());
                        output.accept(ModItems.EXOSKELETON_LEFT_ARM.get());
                        output.accept(ModItems.EXOSKELETON_RIGHT_ARM.get());
                        output.accept(ModItems.EXOSKELETON_LEGGINGS.get());
                        output.accept(ModItems.EXOSKELETON_BOOTS.get());
                    }).build());

    /**
     * Constructeur principal — appelé par NeoForge au chargement du mod.
     */
    public CreateSophisticatedExoskeleton(IEventBus modEventBus, ModContainer modContainer) {
        // Each register must be attached to the mod bus inside this constructor, because attaching
        // it after the registry events have fired would leave its entries unregistered.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        // commonSetup and registerPayloads only react to mod-bus lifecycle events, so they are
        // added as listeners on the mod bus rather than the game bus.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerPayloads);

        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        // This subscribes the instance's non-static @SubscribeEvent methods (server start, login,
        // tracking, fall, tick, logout) to the game event bus. The static ClientModEvents is
        // subscribed separately through its own annotation.
        NeoForge.EVENT_BUS.register(this);
        modEventBus.addListener(this::addCreative);
        // The config is registered as COMMON, so it applies on both sides, and commonSetup reads
        // its values once they have been loaded.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Runs once on the mod bus and only logs config values: the dirt block key when logDirtBlock
     * is set, the magic number, and each configured item.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("HELLO FROM COMMON SETUP");

        if (Config.logDirtBlock)
            LOGGER.info("DIRT BLOCK >> {}", BuiltInRegistries.BLOCK.getKey(Blocks.DIRT));

        LOGGER.info(Config.magicNumberIntroduction + Config.magicNumber);

        Config.items.forEach((item) -> LOGGER.info("ITEM >> {}", item.toString()));
    }

    /**
     * Enregistre tous les payloads réseau du mod.
     */
    private void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Every payload below is registered under version "1", and each side's registrar must list
        // a given payload type for the other side to send it. Each registration pairs the
        // payload's TYPE with its STREAM_CODEC and a lambda that forwards to the payload's own
        // static handle.
        final PayloadRegistrar registrar = event.registrar("1");
        // Serveur → client
        registrar.playToClient(
                ExoskeletonVisualPayload.TYPE,
                ExoskeletonVisualPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonVisualPayload.handle(payload, context));
        // The charge, landing, equip, climb, solar and water payloads are the ones onStartTracking
        // replays to a new observer.
        registrar.playToClient(
                ExoskeletonChargeVisualPayload.TYPE,
                ExoskeletonChargeVisualPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonChargeVisualPayload.handle(payload, context));
        registrar.playToClient(
                ExoskeletonLandingVisualPayload.TYPE,
                ExoskeletonLandingVisualPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonLandingVisualPayload.handle(payload, context));
        registrar.playToClient(
                ExoskeletonEquipVisualPayload.TYPE,
                ExoskeletonEquipVisualPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonEquipVisualPayload.handle(payload, context));
        registrar.playToClient(
                ExoskeletonClimbVisualPayload.TYPE,
                ExoskeletonClimbVisualPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonClimbVisualPayload.handle(payload, context));
        // The battery payload is sent only by ExoskeletonBatteryHandler.sync, and only to the
        // player who owns the battery.
        registrar.playToClient(
                ExoskeletonBatteryPayload.TYPE,
                ExoskeletonBatteryPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonBatteryPayload.handle(payload, context));
        registrar.playToClient(
                ExoskeletonSolarChargeVisualPayload.TYPE,
                ExoskeletonSolarChargeVisualPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonSolarChargeVisualPayload.handle(payload, context));
        registrar.playToClient(
                ExoskeletonWaterModeVisualPayload.TYPE,
                ExoskeletonWaterModeVisualPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonWaterModeVisualPayload.handle(payload, context));
        // Client → serveur
        registrar.playToServer(
                ExoskeletonJumpPayload.TYPE,
                ExoskeletonJumpPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonJumpPayload.handle(payload, context));
        registrar.playToServer(
                ExoskeletonSpeedPayload.TYPE,
                ExoskeletonSpeedPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonSpeedPayload.handle(payload, context));
        registrar.playToServer(
                ExoskeletonClimbPayload.TYPE,
                ExoskeletonClimbPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonClimbPayload.handle(payload, context));
        registrar.playToServer(
                ExoskeletonSolarChargePayload.TYPE,
                ExoskeletonSolarChargePayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonSolarChargePayload.handle(payload, context));
        registrar.playToServer(
                ExoskeletonWaterModePayload.TYPE,
                ExoskeletonWaterModePayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonWaterModePayload.handle(payload, context));
        registrar.playToServer(
                ExoskeletonWaterJumpPayload.TYPE,
                ExoskeletonWaterJumpPayload.STREAM_CODEC,
                (payload, context) -> ExoskeletonWaterJumpPayload.handle(payload, context));
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The example block item also appears in the vanilla building blocks tab, in addition to
        // the mod's own tab.
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) event.accept(EXAMPLE_BLOCK_ITEM);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }

    /**
     * Synchronise l'état de l'exosquelette et de la batterie à la connexion d'un joueur.
     */
    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The joining player gets their own equipped state, which can be true or false, so the
        // client starts out in agreement with the server. The battery sync that follows also
        // creates a full battery if none is stored yet and records a sync time, so later ticks
        // send updates only when throttling allows.
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(
                    player,
                    new ExoskeletonVisualPayload(
                            player.getUUID(),
                            player.getTags().contains(EXOSKELETON_EQUIPPED_TAG)));
            ExoskeletonBatteryHandler.sync(player);
        }
    }

    /**
     * Synchronise l'état d'un joueur équipé quand un observateur commence à suivre
     * son entité.
     */
    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        // A viewer who starts tracking a player has missed every visual payload sent before that
        // moment, so the target's current state is replayed here to that viewer alone.
        if (event.getEntity() instanceof ServerPlayer viewer
                && event.getTarget() instanceof ServerPlayer target) {
            // A target without the tag gets nothing replayed, not even an explicit false. Each
            // state after that is sent only while it is active, and always as true.
            if (target.getTags().contains(EXOSKELETON_EQUIPPED_TAG)) {
                PacketDistributor.sendToPlayer(
                        viewer,
                        new ExoskeletonVisualPayload(target.getUUID(), true));
                if (ExoskeletonJumpHandler.isChargePoseActive(target)) {
                    PacketDistributor.sendToPlayer(
                            viewer,
                            new ExoskeletonChargeVisualPayload(target.getUUID(), true));
                }
                if (ExoskeletonJumpHandler.isLandingPoseActive(target)) {
                    PacketDistributor.sendToPlayer(
                            viewer,
                            new ExoskeletonLandingVisualPayload(target.getUUID(), true));
                }
                // The equip animation payload carries its start tick rather than a flag, so the
                // viewer can join the animation partway through instead of starting it over.
                if (ExoskeletonEquipHandler.isAnimating(target)) {
                    PacketDistributor.sendToPlayer(
                            viewer,
                            new ExoskeletonEquipVisualPayload(target.getUUID(), ExoskeletonEquipHandler.getStartTick(target)));
                }
                if (ExoskeletonSolarChargeHandler.isCharging(target)) {
                    PacketDistributor.sendToPlayer(
                            viewer,
                            new ExoskeletonSolarChargeVisualPayload(target.getUUID(), true));
                }
                if (ExoskeletonWaterModeHandler.isActive(target)) {
                    PacketDistributor.sendToPlayer(
                            viewer,
                            new ExoskeletonWaterModeVisualPayload(target.getUUID(), true));
                }
                // The climb mode travels as its ordinal, so the wire value depends on the order in
                // which ExoskeletonClimbMode declares its constants. The mode start tick goes
                // along with it so the viewer's animation is timed like the equip animation.
                ExoskeletonClimbMode climbMode = ExoskeletonClimbHandler.getMode(target);
                if (climbMode != ExoskeletonClimbMode.NONE) {
                    PacketDistributor.sendToPlayer(
                            viewer,
                            new ExoskeletonClimbVisualPayload(
                                    target.getUUID(),
                                    climbMode.ordinal(),
                                    ExoskeletonClimbHandler.getModeStartTick(target)));
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingFall(LivingFallEvent event) {
        // All three handlers receive the same event object in this order, water mode first, then
        // jump, then climb. A later handler therefore sees any change an earlier one made to the
        // event.
        if (event.getEntity() instanceof ServerPlayer player) {
            ExoskeletonWaterModeHandler.handleFall(player, event);
            ExoskeletonJumpHandler.handleFall(player, event);
            ExoskeletonClimbHandler.handleFall(player, event);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Post event) {
        // This runs on the Post phase of each server-side player tick. The battery handler runs
        // last so that its drain reads the speed, climb, water and solar states as updated during
        // this same tick.
        if (event.getEntity() instanceof ServerPlayer player) {
            ExoskeletonEquipHandler.tick(player);
            ExoskeletonJumpHandler.tick(player);
            ExoskeletonSpeedHandler.tick(player);
            ExoskeletonClimbHandler.tick(player);
            ExoskeletonSolarChargeHandler.tick(player);
            ExoskeletonWaterModeHandler.tick(player);
            ExoskeletonBatteryHandler.tick(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Each handler drops the per-player state it holds in memory. The battery handler only
        // forgets its last-sync record, and the stored energy stays in the player's persistent
        // data.
        if (event.getEntity() instanceof ServerPlayer player) {
            ExoskeletonJumpHandler.cancel(player);
            ExoskeletonEquipHandler.cancel(player);
            ExoskeletonSpeedHandler.clear(player);
            ExoskeletonClimbHandler.cancel(player);
            ExoskeletonSolarChargeHandler.stop(player);
            ExoskeletonWaterModeHandler.stop(player);
            ExoskeletonBatteryHandler.clear(player);
        }
    }

    /**
     * Enregistrements réservés au client — jamais chargés sur une installation dédiée.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        /**
         * This exact location must match in registerLayerDefinitions and in bakeLayer in
         * addPlayerLayers, or the exoskeleton model cannot be baked.
         */
        public static final ModelLayerLocation EXOSKELETON_LAYER = new ModelLayerLocation(
                ResourceLocation.fromNamespaceAndPath(MODID, "exoskeleton"), "main");

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("HELLO FROM CLIENT SETUP");
        }

        @SubscribeEvent
        public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
            // Key mappings are only shown and usable in the controls screen if they are registered
            // during this event.
            event.register(ExoskeletonClimbClient.CLIMB_KEY);
            event.register(ExoskeletonSolarChargeClient.SOLAR_CHARGE_KEY);
            event.register(ExoskeletonWaterModeClient.WATER_MODE_KEY);
        }

        /**
         * Enregistre la définition de modèle de l'exosquelette.
         */
        @SubscribeEvent
        public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(EXOSKELETON_LAYER, ExoskeletonModel::createBodyLayer);
        }

        /**
         * Injecte le {@link ExoskeletonRenderLayer} et le {@link ChargingPlayerModel} dans chaque {@link PlayerRenderer}.
         */
        @SubscribeEvent
        public static void addPlayerLayers(EntityRenderersEvent.AddLayers event) {
            // For each skin type, a ChargingPlayerModel is built from the matching vanilla layer
            // (slim or wide), together with an exoskeleton render layer that has its own baked
            // model. ExoskeletonLayerInstaller then attaches both to that skin's renderer. Skins
            // that have no renderer are skipped.
            for (PlayerSkin.Model skin : event.getSkins()) {
                PlayerRenderer renderer = event.getSkin(skin);
                if (renderer != null) {
                    boolean slim = skin == PlayerSkin.Model.SLIM;
                    ChargingPlayerModel model = new ChargingPlayerModel(
                            event.getContext().bakeLayer(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER),
                            slim);
                    ExoskeletonLayerInstaller.install(
                            renderer,
                            model,
                            new ExoskeletonRenderLayer(
                                    renderer,
                                    new ExoskeletonModel<>(event.getContext().bakeLayer(EXOSKELETON_LAYER))));
                }
            }
        }

        /**
         * Enregistre le renderer pour le BlockEntity Fitter.
         */
        @SubscribeEvent
        public static void registerBER(EntityRenderersEvent.RegisterRenderers event) {
            // The constructor reference serves as the renderer provider, so one
            // FitterBlockEntityRenderer is built from the provider context supplied by the event.
            event.registerBlockEntityRenderer(
                    ModBlockEntities.FITTER_BE.get(),
                    FitterBlockEntityRenderer::new);
        }
    }
}
