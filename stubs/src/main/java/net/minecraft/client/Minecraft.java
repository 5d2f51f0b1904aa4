// Stand-in for Minecraft's client: one instance holding the local player, its level, screen and key mappings, plus the client run.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.runtime.JeiStandIn;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.ClientLink;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** The scaled GUI size of an 854x480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    /** Sky and block light both at 15. */
    public static final int FULL_BRIGHT = 0xF000F0;

    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new HashMap<>();
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    /** JEI's state once the client has joined. */
    public JeiStandIn jei;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ItemColors itemColors = new ItemColors();
    private final User user = new User(System.getProperty("renlalio.user", "Dev"));
    private final Map<EntityType<?>, EntityRenderer<?>> builtRenderers = new HashMap<>();
    private ClientPacketListener connection;
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private boolean registered;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public User getUser() {
        return user;
    }

    /** The server-side player this client plays as. */
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    /** Replaces the open screen; a new one is sized and initialised at once. */
    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null && old != next) old.removed();
        if (next != null) next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** The `client` run: boots the client mod, joins the server, then ticks both sides. */
    public static Minecraft runClient(MinecraftServer server) {
        Minecraft minecraft = getInstance();
        minecraft.boot();
        minecraft.join(server);
        minecraft.runTicks(Integer.getInteger("renlalio.clientTicks", 20));
        return minecraft;
    }

    static {
        ModLoader.CLIENT_STARTUP.add(INSTANCE::registerClient);
    }

    /** Loads the mod on the client side (FMLClientSetupEvent included) and has the client registration events posted. */
    public void boot() {
        ModLoader.load(Dist.CLIENT);
        if (!registered) registerClient(ModLoader.modBus());
    }

    /** Posts the client registration events on the mod bus, once. */
    private void registerClient(IEventBus modBus) {
        if (registered) return;
        registered = true;
        modBus.post(new RegisterKeyMappingsEvent(keyMappings));
        modBus.post(new RegisterColorHandlersEvent.Item(itemColors));
        modBus.post(new EntityRenderersEvent.RegisterRenderers(entityRenderers));
        modBus.post(new RegisterMenuScreensEvent());
    }

    /** Joins the server's overworld as a new player; the client player mirrors it. */
    public void join(MinecraftServer server) {
        this.server = server;
        serverPlayer = new ServerPlayer(server.overworld(), user.getName());
        server.getPlayerList().placeNewPlayer(serverPlayer);
        level = new ClientLevel(server.registryAccess(), server.getRecipeManager(), serverPlayer.level().dimension());
        level.mirror(serverPlayer.level());
        player = new LocalPlayer(level, user.getName());
        player.setId(serverPlayer.getId());
        player.setUUID(serverPlayer.getUUID());
        level.addFreshEntity(player);
        connection = new ClientPacketListener(server.registryAccess());
        gameMode = new MultiPlayerGameMode(() -> serverPlayer);
        ClientLink.clientPlayer = () -> player;
        ClientLink.serverPlayer = () -> serverPlayer;
        ClientLink.screenOpener = (menu, title) -> MenuScreens.open(menu, this, title);
        syncFromServer();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(gameMode, player, connection));
        startJei();
    }

    /** Leaves the server: the screen closes and the client forgets its player and level. */
    public void leave() {
        if (player == null) return;
        setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(gameMode, player, connection));
        ClientLink.clientPlayer = () -> null;
        ClientLink.serverPlayer = () -> null;
        ClientLink.screenOpener = null;
        ClientLink.lastClientMenu = null;
        player = null;
        level = null;
        connection = null;
        gameMode = null;
        serverPlayer = null;
    }

    /** Plays JEI's part: its own crafting and smelting lists, then the mod's @JeiPlugin classes. */
    private void startJei() {
        jei = new JeiStandIn();
        var recipes = server.getRecipeManager();
        jei.addRecipes(RecipeTypes.CRAFTING, recipes.getAllRecipesFor(RecipeType.CRAFTING));
        jei.addRecipes(RecipeTypes.SMELTING, recipes.getAllRecipesFor(RecipeType.SMELTING));
        jei.runPlugins(findJeiPlugins());
    }

    /** The mod's classes marked @JeiPlugin, built with their no-argument constructors, in name order. */
    private static List<IModPlugin> findJeiPlugins() {
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : ModLoader.modClasses()) {
            if (!type.isAnnotationPresent(JeiPlugin.class) || !IModPlugin.class.isAssignableFrom(type)) continue;
            try {
                plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build JEI plugin " + type.getName(), e);
            }
        }
        return plugins;
    }

    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            tick();
        }
    }

    /** One client tick: take the server's state, as its packets would bring it, then tick the screen and player. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (player != null) {
            syncFromServer();
            if (screen != null) screen.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private void syncFromServer() {
        ServerPlayer from = serverPlayer;
        level.syncTime(from.level());
        player.setPos(from.getX(), from.getY(), from.getZ());
        player.setDeltaMovement(from.getDeltaMovement());
        player.setYRot(from.getYRot());
        player.setXRot(from.getXRot());
        player.yBodyRotO = from.yBodyRotO;
        player.yBodyRot = from.yBodyRot;
        player.setOnGround(from.onGround());
        player.setHealth(from.getHealth());
        Inventory source = from.getInventory();
        Inventory target = player.getInventory();
        for (int i = 0; i < source.getContainerSize(); i++) target.setItem(i, source.getItem(i).copy());
        target.selected = source.selected;
    }

    /** Draws a player: RenderPlayerEvent.Pre, then (unless cancelled) RenderPlayerEvent.Post. */
    public boolean renderPlayer(Player target, float partialTick) {
        PoseStack pose = new PoseStack();
        MultiBufferSource buffers = new MultiBufferSource() {
        };
        RenderPlayerEvent.Pre pre = new RenderPlayerEvent.Pre(target, partialTick, pose, buffers, FULL_BRIGHT);
        if (NeoForge.EVENT_BUS.post(pre).isCanceled()) return false;
        NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(target, partialTick, pose, buffers, FULL_BRIGHT));
        return true;
    }
}
