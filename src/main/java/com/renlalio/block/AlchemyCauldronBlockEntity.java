package com.renlalio.block;

import com.mojang.logging.LogUtils;
import com.renlalio.Config;
import com.renlalio.charm.AlchemistSignet;
import com.renlalio.charm.AlchemistSignetItem;
import com.renlalio.compat.curios.CuriosSupport;
import com.renlalio.menu.AlchemyCauldronMenu;
import com.renlalio.quality.QualityInheritance;
import com.renlalio.refining.RefiningRecipe;
import com.renlalio.registry.ModBlockEntities;
import com.renlalio.registry.ModDataMaps;
import com.renlalio.registry.ModRegistries;
import com.renlalio.synthesis.SynthesisRecipe;
import com.renlalio.tag.ModItemTags;
import com.renlalio.trait.TraitInheritance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.slf4j.Logger;

/**
 * The cauldron's brain: holds the 3x3 material grid, runs recipes against it, and
 * crafts on its own.
 *
 * <p>The grid is a plain 9-slot {@link ItemStackHandler}; it is read in place via a
 * {@link CraftingInput} for vanilla crafting.</p>
 */
public class AlchemyCauldronBlockEntity extends BlockEntity implements MenuProvider {
    @SuppressWarnings("unused")
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final int GRID_WIDTH = 3;
    public static final int GRID_HEIGHT = 3;
    public static final int GRID_SIZE = GRID_WIDTH * GRID_HEIGHT;

    private static final String INVENTORY_KEY = "inventory";
    private static final String FUEL_KEY = "fuel";
    private static final String OUTPUT_KEY = "output";
    private static final String PROGRESS_KEY = "progress";
    private static final String LOCKED_KEY = "locked";
    private static final String PATTERN_KEY = "pattern";
    private static final String LAST_USER_KEY = "last_user";

    /**
     * isItemValid delegates to accepts, so the pattern lock applies to every insert through this
     * handler, including automation.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(GRID_SIZE) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return accepts(slot, stack);
        }
    };

    /**
     * The catalyst slot. Accepts only alchemical fuels; a catalyst's data-map entry
     * speeds up operations.
     */
    private final ItemStackHandler fuel = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.is(ModItemTags.ALCHEMICAL_FUELS);
        }
    };

    /**
     * The single finished-craft slot. An operation only runs while its whole result
     * fits here.
     */
    private final ItemStackHandler output = new ItemStackHandler(1) {
        // No isItemValid override; automation inserts are refused by CauldronItemAccess instead.
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private int progress;

    /** The result computed on the last server tick; empty while idle. */
    private ItemStack pendingResult = ItemStack.EMPTY;
    /**
     * Kept as a UUID so it survives saving; it is resolved to an online player each time it is
     * used.
     */
    private UUID lastUser;

    /**
     * Remembers the last non-spectator player to use this cauldron, for the
     * alchemist's signet.
     */
    public void rememberUser(Player player) {
        // Spectators are ignored so they never replace the recorded user.
        if (!player.isSpectator()) {
            this.lastUser = player.getUUID();
            setChanged();
        }
    }

    public ItemStack pendingResult() {
        return pendingResult;
    }

    /**
     * A locked cauldron accepts in each slot only the item recorded here; air slots
     * accept nothing.
     */
    private final Item[] pattern = new Item[GRID_SIZE];
    /**
     * Saved and synced together with the pattern; while unlocked, every pattern slot holds air.
     */
    private boolean locked;

    /**
     * Created once per block entity so repeated ticks reuse the last matched recipe.
     */
    private final RecipeManager.CachedCheck<CraftingInput, CraftingRecipe> quickCheck;
    private final RecipeManager.CachedCheck<SingleRecipeInput, SmeltingRecipe> smeltCheck;

    /** Signet bonus when no signet applies. */
    private static final int NO_SIGNET_BONUS = 0;

    /** The tier of this cauldron's block. */
    private int tier() {
        return tierOf(getBlockState().getBlock());
    }

    /** The tier of any cauldron block; 1 for anything else. */
    public static int tierOf(Block block) {
        if (block instanceof AlchemyCauldronBlock alchemy) {
            return alchemy.tier();
        }
        if (block instanceof SimpleCauldronBlock simple) {
            return simple.tier();
        }
        // Blocks of neither cauldron type count as tier 1.
        return 1;
    }

    /** The trait ceiling: one above the cauldron's tier. */
    private int tierCeiling() {
        // A tier 2 cauldron allows traits up to 3.
        return tier() + 1;
    }

    /**
     * Runs trait and quality inheritance on a freshly computed result. Non-alchemical
     * repacking crafts keep their traits; the cauldron tier and the signet bonus only
     * count for alchemical runs.
     */
    private ItemStack finish(ItemStack result,
                             List<ItemStack> inputs,
                             ServerLevel level, boolean alchemical) {
        // Alchemical runs always inherit traits; non-alchemical runs skip it only when repacking.
        if (alchemical || !isRepacking(result, inputs)) {
            TraitInheritance.apply(result, inputs, level.registryAccess(), tierCeiling(), alchemical);
        }
        // Vanilla crafting gets no signet bonus and passes tier 0 to quality inheritance.
        int signetBonus = alchemical ? alchemistSignetBonus(level) : NO_SIGNET_BONUS;
        return QualityInheritance.apply(result, inputs, alchemical ? tier() : 0,
                signetBonus, level.registryAccess());
    }

    /**
     * The last player to use this cauldron, if still online and in the cauldron's own
     * level; otherwise null.
     */
    private ServerPlayer lastUser(ServerLevel level) {
        // Null when no user was recorded, there is no server, or the player is offline.
        ServerPlayer user = lastUser == null || level.getServer() == null ? null
                : level.getServer().getPlayerList().getPlayer(lastUser);
        // A player in another level counts as absent, so their signet neither adds a bonus nor is
        // consumed.
        return user != null && user.level() == level ? user : null;
    }

    /** The worn alchemist's signet's bonus of the last user at this cauldron. */
    private int alchemistSignetBonus(ServerLevel level) {
        ServerPlayer user = lastUser(level);
        if (user == null) {
            return NO_SIGNET_BONUS;
        }
        ItemStack signet = CuriosSupport.wornAlchemistSignet(user);
        return signet.isEmpty() ? NO_SIGNET_BONUS : AlchemistSignetItem.qualityBonusOf(signet);
    }

    /** Lets the last user's alchemist's signet pay for a completed operation. */
    private void consumeAlchemistSignet(ServerLevel level) {
        ServerPlayer user = lastUser(level);
        if (user != null) {
            AlchemistSignet.consumeOne(level, user);
        }
    }

    /** True if the result is a packed form, or every non-empty input is one. */
    private static boolean isRepacking(ItemStack result,
                                       List<ItemStack> inputs) {
        if (result.is(ModItemTags.PACKED_FORMS)) {
            return true;
        }
        // Tracks whether any input is non-empty; an all-empty grid counts as repacking only if the
        // result is packed.
        boolean any = false;
        for (ItemStack input : inputs) {
            if (input.isEmpty()) {
                continue;
            }
            if (!input.is(ModItemTags.PACKED_FORMS)) {
                return false;
            }
            any = true;
        }
        return any;
    }

    public AlchemyCauldronBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALCHEMY_CAULDRON.get(), pos, state);
        // Filled with air so pattern slots are never null after construction.
        Arrays.fill(this.pattern, Items.AIR);
        this.quickCheck = RecipeManager.createCheck(RecipeType.CRAFTING);
        this.smeltCheck = RecipeManager.createCheck(RecipeType.SMELTING);
    }

    public ItemStackHandler getInventory() {
        return inventory;
    }

    public ItemStack getStack(int slot) {
        return inventory.getStackInSlot(slot);
    }

    /** Snapshot of the grid as the recipes see it, row-major. */
    public List<ItemStack> gridContents() {
        List<ItemStack> contents = new ArrayList<>(GRID_SIZE);
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            contents.add(getStack(slot));
        }
        return contents;
    }

    /**
     * Computes the result for the current grid - refining first, then synthesis, then
     * vanilla crafting - or {@link ItemStack#EMPTY} if nothing matches. Records which
     * kind of run produced it.
     */
    public ItemStack computeResult(ServerLevel level) {
        List<ItemStack> contents = gridContents();

        // Refining goes first, so a grid of one item kind that a refining recipe, or smelting with
        // fuel, accepts never reaches synthesis or vanilla crafting.
        ItemStack refined = refine(level, contents);
        if (!refined.isEmpty()) {
            return refined;
        }

        ItemStack synthesised = synthesise(level, contents);
        if (!synthesised.isEmpty()) {
            return synthesised;
        }

        CraftingInput input = CraftingInput.of(GRID_WIDTH, GRID_HEIGHT, contents);
        if (input.isEmpty()) {
            return ItemStack.EMPTY;
        }
        Optional<RecipeHolder<CraftingRecipe>> holder = quickCheck.getRecipeFor(input, level);
        if (holder.isPresent()) {
            // lastRun is set here as a side effect; serverTick reads it right after computeResult
            // in the same tick to decide what a completion consumes.
            lastRun = RunKind.CRAFTING;
            ItemStack vanilla = holder.get().value().assemble(input, level.registryAccess());
            return finish(vanilla, contents, level, false);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Looks for a synthesis recipe: the match with the highest cost wins; equal costs
     * keep registry order.
     */
    private ItemStack synthesise(ServerLevel level, List<ItemStack> contents) {
        SynthesisRecipe bestRecipe = null;
        SynthesisRecipe.Match bestMatch = null;
        ItemStack bestResult = ItemStack.EMPTY;
        // Starting at -1 lets a match with cost 0 win.
        int bestCost = -1;
        for (SynthesisRecipe recipe
                : level.registryAccess().registryOrThrow(
                ModRegistries.SYNTHESIS_KEY)) {
            Optional<SynthesisRecipe.Match> match = recipe.match(contents);
            if (match.isEmpty()) {
                continue;
            }
            ItemStack result = recipe.assemble(match.get().base());
            if (result.isEmpty()) {
                continue;
            }
            int cost = match.get().cost();
            // Strict comparison: on equal cost the earlier recipe stays.
            if (cost > bestCost) {
                bestRecipe = recipe;
                bestMatch = match.get();
                bestResult = result;
                bestCost = cost;
            }
        }
        if (bestRecipe == null) {
            return ItemStack.EMPTY;
        }
        lastRun = RunKind.SYNTHESIS;
        // Per-slot amounts of the winning match, used by consumeSynthesis on completion.
        synthesisTake = bestMatch.take();
        return finish(bestResult, contents, level, true);
    }

    // --- pattern lock ----------------------------------------------------------------

    public boolean isLocked() {
        return locked;
    }

    public Item patternAt(int slot) {
        return slot >= 0 && slot < GRID_SIZE ? pattern[slot] : Items.AIR;
    }

    /**
     * Whether {@code stack} may enter {@code slot}: always while unlocked, otherwise
     * only the item recorded for that slot.
     */
    public boolean accepts(int slot, ItemStack stack) {
        // Unlocked accepts anything, even an out-of-range slot.
        if (!locked) {
            return true;
        }
        if (slot < 0 || slot >= GRID_SIZE) {
            return false;
        }
        Item reserved = pattern[slot];
        // Only the item is compared, not its components; an air slot matches nothing.
        return reserved != Items.AIR && reserved == stack.getItem();
    }

    /**
     * Locks (recording the current grid items as the pattern) or unlocks (clearing the
     * pattern), then syncs the new state to clients.
     */
    public void setLocked(boolean shouldLock) {
        if (shouldLock) {
            // Locking an empty grid reserves air everywhere, so nothing can be inserted until
            // unlocked.
            for (int slot = 0; slot < GRID_SIZE; slot++) {
                ItemStack held = inventory.getStackInSlot(slot);
                pattern[slot] = held.isEmpty() ? Items.AIR : held.getItem();
            }
        } else {
            Arrays.fill(pattern, Items.AIR);
        }
        this.locked = shouldLock;
        setChanged();
        syncToClients();
    }

    /** Sends a block update so nearby clients receive the lock state. */
    private void syncToClients() {
        if (level != null && !level.isClientSide()) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(getBlockPos(), state, state, Block.UPDATE_CLIENTS);
        }
    }

    /** Clients only receive the lock state. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        // Only lock state reaches clients this way; grid, fuel, output and progress are not
        // included.
        saveLock(tag);
        return tag;
    }

    /** Sent to nearby clients on each {@link #syncToClients()}. */
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    private void saveLock(CompoundTag tag) {
        tag.putBoolean(LOCKED_KEY, locked);
        ListTag ids = new ListTag();
        for (Item slotItem : pattern) {
            // Air is written as an empty string so the list keeps one entry per slot, in slot
            // order.
            ids.add(StringTag.valueOf(
                    slotItem == null || slotItem == Items.AIR
                            ? ""
                            : BuiltInRegistries.ITEM.getKey(slotItem).toString()));
        }
        tag.put(PATTERN_KEY, ids);
    }

    private void loadLock(CompoundTag tag) {
        this.locked = tag.getBoolean(LOCKED_KEY);
        // A missing or wrongly typed pattern list reads as empty, leaving every slot air.
        ListTag saved = tag.getList(PATTERN_KEY, Tag.TAG_STRING);
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            // A shorter saved list pads with air; extra entries are ignored.
            pattern[slot] = slot < saved.size() ? itemFromId(saved.getString(slot)) : Items.AIR;
        }
    }

    /** Resolves a saved item id; empty, malformed or unknown ids become air. */
    private static Item itemFromId(String id) {
        if (id.isEmpty()) {
            return Items.AIR;
        }
        // tryParse yields null for a malformed id; unknown ids fall back to air.
        ResourceLocation key = ResourceLocation.tryParse(id);
        return key == null ? Items.AIR : BuiltInRegistries.ITEM.getOptional(key).orElse(Items.AIR);
    }

    public ItemStackHandler getFuel() {
        return fuel;
    }

    public ItemStackHandler getOutput() {
        return output;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * How many ticks the current operation takes: the configured base duration, sped
     * up by {@code SPEED_PER_TIER} percent per tier above 1 and by the catalyst's speed.
     */
    public int synthesisDuration() {
        float multiplier = speedMultiplier();
        int base = Config.SYNTHESIS_TICKS.getAsInt();
        // With base 200 ticks, 25 percent per tier, tier 3 and a catalyst speed of 2.0: multiplier
        // 1.5 × 2.0 = 3.0, and 200 / 3 rounds to 67 ticks. Never below 1 tick.
        return Math.max(1, Math.round(base / multiplier));
    }

    private float speedMultiplier() {
        // Linear in tier: tier 1 gives 1.0, and each tier above adds SPEED_PER_TIER percent.
        float tierSpeed = 1.0F + (tier() - 1) * (Config.SPEED_PER_TIER.getAsInt() / 100.0F);
        return tierSpeed * catalystSpeed();
    }

    /** The equipped catalyst's speed, or the unaided 1.0 with no fuel / no entry. */
    private float catalystSpeed() {
        if (fuel.getStackInSlot(0).getCount() <= 0) {
            return CatalystPower.UNAIDED;
        }
        CatalystPower power = fuel.getStackInSlot(0).getItemHolder()
                .getData(ModDataMaps.CATALYSTS);
        // Fuel without a catalyst data-map entry runs at the unaided speed.
        return power == null ? CatalystPower.UNAIDED : power.speed();
    }

    /** Server-side tick: advances the current operation and completes it when due. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, AlchemyCauldronBlockEntity cauldron) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // The result is recomputed every tick, so grid changes take effect at once; progress is
        // kept as long as some result exists and fits the output.
        ItemStack result = cauldron.computeResult(serverLevel);
        cauldron.pendingResult = result;
        // No recipe, or no room for the whole result, resets progress and clears the working flag.
        if (result.isEmpty() || !cauldron.canAcceptOutput(result)) {
            if (cauldron.progress != 0) {
                cauldron.progress = 0;
                cauldron.setChanged();
            }
            setWorking(serverLevel, pos, state, false);
            return;
        }

        setWorking(serverLevel, pos, state, true);

        cauldron.progress++;
        // The duration is re-read every tick: if adding a catalyst shortens it below the current
        // progress, the operation completes on this tick.
        if (cauldron.progress < cauldron.synthesisDuration()) {
            cauldron.setChanged();
            return;
        }

        // Progress resets before consuming, so the next run starts from zero.
        cauldron.progress = 0;
        switch (cauldron.lastRun) {
            case CRAFTING -> cauldron.consumeOneOfEach();
            case SYNTHESIS -> cauldron.consumeSynthesis();
            case REFINE -> cauldron.consumeOneMaterial();
            case REFINE_WITH_CATALYST -> { cauldron.consumeOneMaterial(); cauldron.consumeCatalyst(); }
        }
        // Vanilla crafting never charges the signet; every refining and synthesis completion does.
        if (cauldron.lastRun != RunKind.CRAFTING) {
            cauldron.consumeAlchemistSignet(serverLevel);
        }
        // canAcceptOutput was checked for this same result earlier this tick.
        cauldron.storeOutput(result);
        cauldron.setChanged();
    }

    /**
     * Sets the block state's working flag, but only when it actually changes, so a
     * steady state does not re-set the block every tick.
     */
    private static void setWorking(ServerLevel level, BlockPos pos, BlockState state, boolean working) {
        // UPDATE_ALL notifies neighbours and clients, so it is only sent on an actual change.
        if (state.getValue(AlchemyCauldronBlock.WORKING) != working) {
            level.setBlock(pos, state.setValue(AlchemyCauldronBlock.WORKING, working), Block.UPDATE_ALL);
        }
    }

    /**
     * The inheritance inputs: the grid snapshot, plus one catalyst item when the run
     * uses one and the fuel slot holds any.
     */
    private List<ItemStack> withCatalyst(List<ItemStack> contents, boolean equipped) {
        if (!equipped || fuel.getStackInSlot(0).getCount() <= 0) {
            return contents;
        }
        List<ItemStack> withFuel = new ArrayList<>(contents);
        // Inheritance sees one catalyst item; the fuel slot is not touched here.
        withFuel.add(fuel.getStackInSlot(0).copyWithCount(1));
        return withFuel;
    }

    /** Which kind of run produced the last result, deciding what a completion consumes. */
    private enum RunKind { CRAFTING, SYNTHESIS, REFINE, REFINE_WITH_CATALYST }

    private RunKind lastRun = RunKind.CRAFTING;
    private int[] synthesisTake;

    /** Consumes one catalyst from the fuel slot. */
    private void consumeCatalyst() {
        fuel.extractItem(0, 1, false);
    }

    /**
     * A result fits if the output slot is empty, or holds the same item and components
     * with room for the whole result.
     */
    private boolean canAcceptOutput(ItemStack result) {
        ItemStack current = output.getStackInSlot(0);
        if (current.isEmpty()) {
            return true;
        }
        if (!ItemStack.isSameItemSameComponents(current, result)) {
            return false;
        }
        // A slot of 60 cannot take 8 more of an item that stacks to 64.
        return current.getCount() + result.getCount() <= current.getMaxStackSize();
    }

    private void storeOutput(ItemStack result) {
        output.insertItem(0, result, false);
    }

    /**
     * The refining path: the grid holds only one kind of item. Configured refining
     * recipes come first; with a catalyst present, vanilla smelting is the fallback.
     */
    private ItemStack refine(ServerLevel level, List<ItemStack> contents) {
        ItemStack material = ItemStack.EMPTY;
        boolean fuelled = fuel.getStackInSlot(0).getCount() > 0;
        // Refining needs every occupied slot to hold the same item with the same components; any
        // mix means no refining.
        for (ItemStack part : contents) {
            if (part.isEmpty()) {
                continue;
            }
            if (material.isEmpty()) {
                material = part;
            } else if (!ItemStack.isSameItemSameComponents(material, part)) {
                return ItemStack.EMPTY;
            }
        }
        if (material.isEmpty()) {
            return ItemStack.EMPTY;
        }

        // Configured refining recipes first. The run kind records whether a catalyst
        // is charged: a recipe without one never charges it, even with fuel in the slot.
        for (RefiningRecipe recipe
                : level.registryAccess().registryOrThrow(ModRegistries.REFINING_KEY)) {
            // The first matching recipe in registry order wins, unlike synthesis, which picks the
            // highest cost. A catalyst-requiring recipe is skipped while the fuel slot is empty.
            if (recipe.matches(material) && (fuelled || !recipe.catalystRequired())) {
                lastRun = recipe.catalystRequired() ? RunKind.REFINE_WITH_CATALYST : RunKind.REFINE;
                return finish(recipe.assemble(),
                        withCatalyst(contents, recipe.catalystRequired()), level, true);
            }
        }
        // Fallback with a catalyst: vanilla smelting.
        if (!fuelled) {
            return ItemStack.EMPTY;
        }
        // Set before smelting is known to match; if it does not, the result is empty or a later
        // path in computeResult overwrites lastRun.
        lastRun = RunKind.REFINE_WITH_CATALYST;
        List<ItemStack> withFuel = withCatalyst(contents, true);
        // Only the item kind is smelted; counts in the grid do not change the result.
        SingleRecipeInput smeltInput = new SingleRecipeInput(material);
        return smeltCheck.getRecipeFor(smeltInput, level)
                .map(holder -> holder.value().assemble(smeltInput, level.registryAccess()))
                .filter(result -> !result.isEmpty())
                .map(result -> finish(result, withFuel, level, true))
                .orElse(ItemStack.EMPTY);
    }

    private void consumeOneMaterial() {
        // A refine completion takes one item from the first occupied slot, whatever the recipe.
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            if (!inventory.getStackInSlot(slot).isEmpty()) {
                inventory.extractItem(slot, 1, false);
                setChanged();
                return;
            }
        }
    }

    /**
     * Consumes the recorded synthesis amounts, all or nothing: if any slot holds less
     * than its amount, nothing is taken. Crafting remainders are refunded.
     */
    private void consumeSynthesis() {
        int[] take = synthesisTake;
        if (take == null) {
            return;
        }
        // First pass only checks counts, so a short slot leaves the whole grid untouched.
        for (int slot = 0; slot < GRID_SIZE && slot < take.length; slot++) {
            if (take[slot] <= 0) {
                continue;
            }
            if (inventory.getStackInSlot(slot).getCount() < take[slot]) {
                return;
            }
        }
        List<ItemStack> remainders = new ArrayList<>();
        for (int slot = 0; slot < GRID_SIZE && slot < take.length; slot++) {
            // Second pass takes the recorded amounts and gathers remainders to drop after all
            // slots are done.
            if (take[slot] > 0) {
                // Captured before the extract; only its item is read afterwards.
                ItemStack before = getStack(slot);
                inventory.extractItem(slot, take[slot], false);
                remainders.add(refundRemainder(slot, before, take[slot]));
            }
        }
        dropAll(remainders);
        // Cleared only after a full take.
        synthesisTake = null;
        setChanged();
    }

    /**
     * The crafting remainder of a consumed item: inserted back into its slot when that
     * slot is now empty, otherwise returned (along with anything that did not fit) to
     * be dropped.
     */
    private ItemStack refundRemainder(int slot, ItemStack before, int amount) {
        // One remainder per consumed item: taking 3 of an item whose remainder is a bucket yields
        // 3 buckets.
        Item remainder = before.getItem().getCraftingRemainingItem();
        if (remainder == null || amount <= 0) {
            return ItemStack.EMPTY;
        }
        ItemStack rem = new ItemStack(remainder, amount);
        if (rem.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // The remainder goes back only into a slot that is now empty; otherwise it and anything
        // that did not fit are dropped.
        return inventory.getStackInSlot(slot).isEmpty()
                ? inventory.insertItem(slot, rem, false)
                : rem;
    }

    private void dropAll(List<ItemStack> stacks) {
        if (level == null) {
            return;
        }
        for (ItemStack stack : stacks) {
            if (!stack.isEmpty()) {
                // Dropped above the cauldron.
                Block.popResource(level, getBlockPos().above(), stack);
            }
        }
    }

    /** Consumes one of whatever occupies each slot - the ingredients a recipe used. */
    public void consumeOneOfEach() {
        List<ItemStack> remainders = new ArrayList<>();
        // One item from every occupied slot; intended for recipes that use one item per slot.
        for (int slot = 0; slot < GRID_SIZE; slot++) {
            if (!inventory.getStackInSlot(slot).isEmpty()) {
                ItemStack before = getStack(slot);
                inventory.extractItem(slot, 1, false);
                remainders.add(refundRemainder(slot, before, 1));
            }
        }
        dropAll(remainders);
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put(INVENTORY_KEY, inventory.serializeNBT(registries));
        tag.put(FUEL_KEY, fuel.serializeNBT(registries));
        tag.put(OUTPUT_KEY, output.serializeNBT(registries));
        tag.putInt(PROGRESS_KEY, progress);
        // Omitted while no user has been recorded.
        if (lastUser != null) {
            tag.putUUID(LAST_USER_KEY, lastUser);
        }
        saveLock(tag);
    }

    /**
     * Loads a saved handler through a scratch handler and copies the stacks across, so
     * the target keeps its own slot count; slots missing from the save become empty.
     */
    private static void loadFixedSize(CompoundTag tag, HolderLookup.Provider registries,
                                      ItemStackHandler target, int slots) {
        ItemStackHandler scratch = new ItemStackHandler(slots);
        scratch.deserializeNBT(registries, tag);
        for (int slot = 0; slot < slots; slot++) {
            // Saved slots beyond the target's count are ignored.
            target.setStackInSlot(slot, slot < scratch.getSlots()
                    ? scratch.getStackInSlot(slot)
                    : ItemStack.EMPTY);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Each section loads only when present; a missing one keeps its current contents.
        if (tag.contains(INVENTORY_KEY, Tag.TAG_COMPOUND)) {
            loadFixedSize(tag.getCompound(INVENTORY_KEY), registries, inventory, GRID_SIZE);
        }
        if (tag.contains(FUEL_KEY, Tag.TAG_COMPOUND)) {
            loadFixedSize(tag.getCompound(FUEL_KEY), registries, fuel, 1);
        }
        if (tag.contains(OUTPUT_KEY, Tag.TAG_COMPOUND)) {
            loadFixedSize(tag.getCompound(OUTPUT_KEY), registries, output, 1);
        }
        if (tag.contains(PROGRESS_KEY, Tag.TAG_INT)) {
            progress = tag.getInt(PROGRESS_KEY);
        }
        if (tag.hasUUID(LAST_USER_KEY)) {
            lastUser = tag.getUUID(LAST_USER_KEY);
        }
        // Always runs: a save without lock data loads as unlocked with an all-air pattern.
        loadLock(tag);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.renlalio.alchemy_cauldron");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new AlchemyCauldronMenu(containerId, playerInventory, this);
    }
}
