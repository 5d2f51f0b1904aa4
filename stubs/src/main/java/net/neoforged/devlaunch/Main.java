// Stand-in for NeoForge's dev launcher: the server, gameTestServer and client runs.
package net.neoforged.devlaunch;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTestRunner;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.devlaunch.mixin.MixinLauncher;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("devlaunch");

    private Main() {
    }

    public static void main(String[] args) throws Throwable {
        // As FML does, the game and the mods load through the launcher, which applies the mods' mixins.
        if (!MixinLauncher.launched(Main.class)) {
            MixinLauncher.launch(Main.class.getName(), args);
            return;
        }
        String run = args.length > 0 ? args[0] : "server";
        switch (run) {
            case "server" -> {
                MinecraftServer server = new MinecraftServer();
                // Unlike a real dedicated server, which keeps ticking until it is stopped, this
                // run ticks exactly 20 times, stops the server and exits with status 0.
                for (int i = 0; i < 20; i++) server.tickServer();
                LOGGER.info("Server ran 20 ticks; stopping");
                server.stop();
                System.exit(0);
            }
            case "gameTestServer" -> {
                MinecraftServer server = new MinecraftServer();
                boolean passed = GameTestRunner.runAll(server);
                server.stop();
                System.exit(passed ? 0 : 1);
            }
            case "client" -> {
                MinecraftServer server = new MinecraftServer(Dist.CLIENT);
                tour(Minecraft.runClient(server));
                server.stop();
                System.exit(0);
            }
            default -> {
                System.err.println("Usage: Main server|gameTestServer|client");
                System.exit(2);
            }
        }
    }

    /** As a player would: opens each of the mod's screens and logs what they drew, reads a tooltip and JEI's lists. */
    private static void tour(Minecraft minecraft) {
        ServerPlayer player = minecraft.getServerPlayer();
        BlockPos pos = player.blockPosition().east();
        for (String id : List.of("iron_cauldron", "phlogiston_kiln", "trait_chest", "traveling_bag")) {
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("renlalio", id)));
            if (stack.getItem() instanceof BlockItem block) {
                player.level().setBlockAndUpdate(pos, block.getBlock().defaultBlockState());
                player.level().getBlockState(pos).useWithoutItem(player.level(), player,
                        new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            } else {
                player.setItemInHand(InteractionHand.MAIN_HAND, stack);
                stack.use(player.level(), player, InteractionHand.MAIN_HAND);
            }
            minecraft.runTicks(1);
            GuiGraphics graphics = new GuiGraphics();
            minecraft.screen.render(graphics, 0, 0, 0);
            LOGGER.info("Opened {}: {} drew {} calls, text {}", id, minecraft.screen.getClass().getSimpleName(),
                    graphics.calls.size(), graphics.calls.stream().filter(call -> call.startsWith("string "))
                            .map(call -> call.split(" ", 5)[4]).toList());
            minecraft.screen.onClose();
        }
        ItemStack flam = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("renlalio:flam")));
        LOGGER.info("Tooltip of renlalio:flam: {}",
                Screen.getTooltipFromItem(minecraft, flam).stream().map(Component::getString).toList());
        // The mod list's config button: the screen factory the mod registered as an extension point.
        ModContainer mod = ModLoader.container("renlalio");
        minecraft.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        LOGGER.info("Config screen {}: {}", minecraft.screen.getTitle().getString(), ((ConfigurationScreen) minecraft.screen)
                .entries.stream().map(entry -> entry.label().getString() + " = " + entry.shown()).toList());
        minecraft.screen.onClose();
        minecraft.jei.categories.forEach((type, category) -> LOGGER.info("JEI {}: {} recipes, catalysts {}",
                category.getTitle().getString(), minecraft.jei.getRecipes(type).size(),
                minecraft.jei.catalysts.getOrDefault(type, List.of())));
    }
}
