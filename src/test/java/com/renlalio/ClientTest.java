/*
 * Joins one client to the shared test server for the whole class and checks what that client
 * shows. This covers menu screens drawn to a recording GuiGraphics, the result-slot hint, the
 * config screen, item tooltips and tints, the worn-bag key and the broom pose. draw ticks the
 * client once so what the server sent is applied, renders the current screen, and returns every
 * recorded draw call as a line of text. The tests search those lines for expected strings. Any
 * open screen is closed after each test, and the client leaves the server once all tests have run.
 */
package com.renlalio;

import static org.junit.jupiter.api.Assertions.*;

import com.renlalio.client.*;
import com.renlalio.menu.TravelingBagMenu;
import com.renlalio.network.BroomFlightStatePayload;
import com.renlalio.registry.*;
import com.renlalio.trait.ItemTraits;
import com.renlalio.travel.BroomEntity;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.*;
import top.theillusivec4.curios.api.CuriosApi;

/** The client side joined to the test server: screens, tooltips, tints, the worn-bag key and the broom pose. */
class ClientTest {

    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll
    static void join() {
        // Boot must come before join, which connects this client to the same server the other
        // tests tick.
        MC.boot();
        MC.join(TestServer.SERVER);
    }

    @AfterEach
    void closeScreen() {
        // Closes whatever screen a test left open, so the next test's drawing starts from no
        // screen.
        if (MC.screen != null) MC.screen.onClose();
    }

    @AfterAll
    static void leave() {
        MC.leave();
    }

    /**
     * Sets the block at pos and uses it as the server player. draw's client tick then brings the
     * opened menu's screen to the client.
     */
    private static String open(BlockPos pos, Block block) {
        MC.getServerPlayer().level().setBlockAndUpdate(pos, block.defaultBlockState());
        block.defaultBlockState().useWithoutItem(MC.getServerPlayer().level(), MC.getServerPlayer(),
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        return draw();
    }

    private static String draw() {
        return draw(0, 0);
    }

    private static String draw(int mouseX, int mouseY) {
        // One client tick applies what the server sent, such as an opened menu or slot contents,
        // before rendering.
        MC.runTicks(1);
        GuiGraphics graphics = new GuiGraphics();
        // Renders at the given mouse position with a partial tick of 0. Each recorded call becomes
        // one line, such as "item x y id xN".
        MC.screen.render(graphics, mouseX, mouseY, 0);
        return String.join("\n", graphics.calls);
    }

    private static void click(int slot) {
        // The click goes through the client game mode, so it reaches the server the way a player's
        // PICKUP click does.
        MC.gameMode.handleInventoryMouseClick(MC.player.containerMenu.containerId, slot, 0, ClickType.PICKUP,
                MC.player);
    }

    @Test
    void eachMenuOpensItsScreenWhichDrawsTitleSlotsAndThePendingResult() {
        BlockPos at = TestServer.region().absolutePos(BlockPos.ZERO);
        ServerPlayer player = MC.getServerPlayer();
        // Centres the player on the region's origin block, so the blocks opened east, west and
        // south are beside the player.
        player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        player.getInventory().setItem(0, new ItemStack(ModItems.HERBAL_EXTRACT.get(), 2));
        player.getInventory().setItem(1, new ItemStack(ModItems.PURE_WATER.get()));
        open(at.east(), ModBlocks.IRON_CAULDRON.get());
        // Hotbar slots 0 and 1 follow the grid, fuel, result and 27 main slots.
        click(38);
        click(0);
        click(39);
        click(1);
        String cauldron = draw();
        assertInstanceOf(AlchemyCauldronScreen.class, MC.screen);
        // The server's pending result reaches the client menu by CauldronPreviewPayload and shows as a ghost.
        for (String drawn : List.of("Alchemy Cauldron", "item 155 54 renlalio:herbal_extract x2",
                "fakeItem 249 72 renlalio:healing_salve x1")) {
            assertTrue(cauldron.contains(drawn), cauldron);
        }
        // The kiln and the trait chest each open a screen that draws its title.
        assertTrue(open(at.west(), ModBlocks.PHLOGISTON_KILN.get()).contains("Phlogiston Kiln"));
        assertTrue(open(at.south(), ModBlocks.TRAIT_CHEST.get()).contains("Trait Chest"));
        ItemStack bag = new ItemStack(ModItems.TRAVELING_BAG.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, bag);
        // Using the bag from the hand opens its menu. The next draw shows the bag screen.
        bag.use(player.level(), player, InteractionHand.MAIN_HAND);
        String drawn = draw();
        assertTrue(drawn.contains("Traveling Bag") && drawn.contains("item 133 179 renlalio:traveling_bag x1"), drawn);
    }

    @Test
    void hoveringTheEmptyResultSlotTellsWhatTheClosestRecipeLacks() {
        BlockPos at = TestServer.region().absolutePos(BlockPos.ZERO);
        ServerPlayer player = MC.getServerPlayer();
        player.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        player.getInventory().setItem(0, new ItemStack(ModItems.PURE_WATER.get()));
        player.getInventory().setItem(1, new ItemStack(ModItems.HERBAL_EXTRACT.get(), 2));
        // With an empty grid and the mouse at (0, 0), no tooltip is drawn.
        assertFalse(open(at.east(), ModBlocks.IRON_CAULDRON.get()).contains("tooltip"));
        // The healing salve's pure water, without its two extracts; the result slot is drawn at (249, 72).
        click(38);
        click(0);
        // (250, 73) lies one pixel inside the result slot drawn at (249, 72), so the slot is
        // hovered.
        String hint = draw(250, 73);
        assertTrue(hint.contains("tooltip 250 73 Missing 2 x Herbal Extract"), hint);
        click(39);
        click(1);
        // With the extracts added the recipe is complete, and the hint goes away.
        assertFalse(draw(250, 73).contains("Missing"));
    }

    @Test
    void theModListOpensTheConfigScreenTheModRegistered() {
        // Builds the screen from the factory the mod registered on its container, as the mod list
        // does, with null as the parent screen.
        ModContainer mod = ModLoader.container("renlalio");
        MC.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
        String drawn = draw();
        // The test config's out-of-range synthesis ticks were put back to the default.
        assertTrue(drawn.contains("Renlalio Configuration") && drawn.contains("Synthesis Ticks: 400"), drawn);
    }

    private static List<String> tooltip(ItemStack stack) {
        // Each tooltip line as plain text, so it can be compared without styling.
        return Screen.getTooltipFromItem(MC, stack).stream().map(line -> line.getString()).toList();
    }

    @Test
    void tooltipsHoldTheListenersLinesInEnglishAndTintsTheirColour() {
        // Effect lines come first (high priority), quality straight under the name.
        assertEquals(List.of("Crude Catalyst", "Quality 50", "Catalyst: x1.5 cauldron speed", "Categories: Alchemical Fuel"),
                tooltip(new ItemStack(ModBlocks.CRUDE_CATALYST.get())));
        ItemStack bomb = new ItemStack(ModItems.FLAM.get());
        bomb.set(ModComponents.ITEM_TRAITS.get(), new ItemTraits(List.of(ResourceLocation.parse("renlalio:capacious"))));
        // Lines from several items are pooled, so each expected line needs to appear in only one
        // of them.
        List<String> lines = new ArrayList<>(tooltip(bomb));
        for (var item : List.of(ModItems.HEALING_POTION, ModItems.TRAVELING_BAG, ModItems.MISFORTUNE_CHARM, ModItems.FLUGEL)) {
            lines.addAll(tooltip(new ItemStack(item.get())));
        }
        assertTrue(lines.containsAll(List.of("Blast: 5 damage, 2.5 radius", "Trait: Capacious", "Heals 4 hearts",
                "3 rows (27 slots)", "Press Alt + E to open a worn bag", "Can absorb 256 more damage",
                "Not bound to a place")), lines.toString());
        // No raw key beginning with "renlalio." may appear, so every shown line has an English
        // entry.
        assertFalse(lines.toString().contains("renlalio."), lines.toString());
        ItemStack tinted = new ItemStack(ModItems.TRAIT_BAG.get());
        // Tint layer 0 takes a colour, and layer 1 stays white.
        assertEquals(List.of(0xFFC5A5F5, 0xFFFFFFFF),
                List.of(MC.getItemColors().getColor(tinted, 0), MC.getItemColors().getColor(tinted, 1)));
    }

    @Test
    void theWornBagKeyOpensTheBagInItsCuriosSlot() {
        ItemStack bag = new ItemStack(ModItems.TRAVELING_BAG.get());
        // The bag is worn at index 0 of the Curios back slot, not held.
        CuriosApi.getCuriosInventory(MC.getServerPlayer()).orElseThrow().setEquippedCurio("back", 0, bag);
        // The key is pressed and released before the tick, so opening depends on the press being
        // noticed, not on the key still being held.
        ModKeybinds.OPEN_WORN_BAG.setDown(true);
        ModKeybinds.OPEN_WORN_BAG.setDown(false);
        MC.tick();
        assertInstanceOf(TravelingBagScreen.class, MC.screen);
        // The server-side menu edits the very stack worn in the Curios slot.
        assertTrue(((TravelingBagMenu) MC.getServerPlayer().containerMenu).isEditing(bag));
    }

    @Test
    void aFlyingPlayerSitsOnABroomOnlyWhileDrawnAndKeepsARealVehicle() {
        List<Entity> seated = new ArrayList<>();
        // At LOWEST priority the listener records the vehicle after other listeners have run, as
        // the renderer then sees it.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, RenderPlayerEvent.Pre.class,
                event -> seated.add(event.getEntity().getVehicle()));
        // Marks this player as flying on a broom on the client, with the broom stack to draw.
        BroomFlightClient.apply(new BroomFlightStatePayload(MC.player.getId(), true, new ItemStack(ModItems.BROOM.get())));
        try {
            MC.renderPlayer(MC.player, 0.5F);
            assertInstanceOf(BroomEntity.class, seated.getLast());
            // The seat exists only while drawing: afterwards the player is not a passenger.
            assertFalse(MC.player.isPassenger());
            var drawn = MC.getItemRenderer().rendered.getLast();
            // The last item rendered is the broom, in the GROUND display context.
            assertEquals(List.of(ModItems.BROOM.get(), ItemDisplayContext.GROUND),
                    List.of(drawn.stack().getItem(), drawn.context()));
            // A player on a real vehicle is neither reseated nor taken off it.
            BroomEntity real = new BroomEntity(ModEntityTypes.BROOM.get(), MC.player.level());
            MC.player.startRiding(real, true);
            MC.renderPlayer(MC.player, 0.5F);
            assertSame(real, seated.getLast());
            assertSame(real, MC.player.getVehicle());
        } finally {
            // Cleanup runs even when an assertion fails, so later tests see a player with no
            // vehicle and no broom flight.
            MC.player.stopRiding();
            BroomFlightClient.apply(new BroomFlightStatePayload(MC.player.getId(), false, ItemStack.EMPTY));
        }
    }
}
