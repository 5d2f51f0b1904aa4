package com.renlalio;

import com.renlalio.client.AlchemyCauldronScreen;
import com.renlalio.client.BroomFlightClient;
import com.renlalio.client.ModKeybinds;
import com.renlalio.client.PhlogistonKilnScreen;
import com.renlalio.client.TravelingBagScreen;
import com.renlalio.network.BroomFlightStatePayload;
import com.renlalio.registry.ModEntityTypes;
import com.renlalio.registry.ModMenus;
import com.renlalio.travel.BroomEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = RenlaLio.MODID, dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = RenlaLio.MODID, value = Dist.CLIENT)
public class RenlaLioClient {
    /**
     * Runs only on the physical client, so the client-only classes named here never load on a
     * dedicated server.
     */
    public RenlaLioClient(ModContainer container) {
        // Allow NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.
        // Do not forget to add translations for your config options to the en_us.json file.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // The server reports our flight state, and apply() is what acts on it on the client.
        BroomFlightStatePayload.setClientHandler(BroomFlightClient::apply);

        // Register the key bindings' client event handlers.
        ModKeybinds.registerClientEvents();
    }

    // Bind each menu type to the screen that draws it.
    @SubscribeEvent // on the mod event bus only on the physical client
    static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.PHLOGISTON_KILN.get(), PhlogistonKilnScreen::new);
        event.register(ModMenus.ALCHEMY_CAULDRON.get(), AlchemyCauldronScreen::new);
        event.register(ModMenus.TRAVELING_BAG.get(), TravelingBagScreen::new);
        // The trait chest menu opens in the same screen class as the traveling bag.
        event.register(ModMenus.TRAIT_CHEST.get(), TravelingBagScreen::new);
    }

    // The projectiles and the broom are all drawn as their item.
    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The shared thrown-item renderer draws each of these four entity types as an item.
        event.registerEntityRenderer(ModEntityTypes.BOMB.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SPLASH_REMEDY.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.LUNAR_LAMP.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.BROOM.get(), ThrownItemRenderer::new);
    }

    // Seat a flying player on a temporary broom entity for this render so they are drawn in a
    // riding pose; renderBroom takes the seat away again once the player has been drawn.
    @SubscribeEvent
    static void poseBroomRider(RenderPlayerEvent.Pre event) {
        var player = event.getEntity();
        if (!BroomFlightClient.shouldRenderBroom(player)) return;
        // A player already on a real vehicle is left alone, since starting to ride the seat would
        // take them off it.
        if (player.isPassenger()) return;

        // The seat is only built here, never added to the level, so it exists just to pose this
        // one render.
        BroomEntity seat = new BroomEntity(ModEntityTypes.BROOM.get(), player.level());
        seat.setPos(player.getX(), player.getY(), player.getZ());
        // Force the mount. Only a successful mount is recorded, so Post undoes only seats made
        // here.
        if (player.startRiding(seat, true)) BROOM_RENDER_SEATS.put(player, seat);
    }

    /**
     * Keyed by object identity, so each player instance maps to its own seat. An entry lives only
     * between the Pre and Post of one render.
     */
    private static final Map<Player, BroomEntity>
        BROOM_RENDER_SEATS = new IdentityHashMap<>();

    // Undo the temporary seat, then draw the broom item under the rider.
    @SubscribeEvent
    static void renderBroom(RenderPlayerEvent.Post event) {
        var player = event.getEntity();
        BroomEntity seat = BROOM_RENDER_SEATS.remove(player);
        // The entry is removed first so none is left behind. The player is dismounted only while
        // still on this seat, so a vehicle taken up since is kept.
        if (seat != null && player.getVehicle() == seat) player.stopRiding();

        ItemStack broom = BroomFlightClient.broomFor(player);
        // This check comes after the seat is undone, so a flight that ended between Pre and Post
        // still leaves the player unseated.
        if (!BroomFlightClient.shouldRenderBroom(player)) return;

        final float scale = 2.0f;

        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        pose.translate(0, 0.35, 0);

        // Turn the broom to the body's yaw, then lay it flat.
        float yaw = Mth.rotLerp(event.getPartialTick(), player.yBodyRotO, player.yBodyRot);
        // Body yaw and the pose's Y rotation turn in opposite senses, hence the negation. The 90
        // degree X turn then lays the upright ground item flat.
        pose.mulPose(Axis.YP.rotationDegrees(-yaw));
        pose.mulPose(Axis.XP.rotationDegrees(90));
        pose.scale(scale, scale, scale);

        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        itemRenderer.renderStatic(broom, ItemDisplayContext.GROUND, event.getPackedLight(),
                OverlayTexture.NO_OVERLAY,
                pose, event.getMultiBufferSource(),
                player.level(), player.getId());

        // Must pair with pushPose above, or the leftover transforms would shift whatever is
        // rendered next.
        pose.popPose();
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Some client setup code
        RenlaLio.LOGGER.info("HELLO FROM CLIENT SETUP");
        RenlaLio.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }
}
