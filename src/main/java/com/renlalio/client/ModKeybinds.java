package com.renlalio.client;

import com.renlalio.network.BoostBroomPayload;
import com.renlalio.network.OpenWornBagPayload;
import com.renlalio.travel.BroomFlight;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "renlalio", value = Dist.CLIENT)
public final class ModKeybinds {

  private ModKeybinds() {}

  @SubscribeEvent
  static void register(final RegisterKeyMappingsEvent event) {
    event.register(OPEN_WORN_BAG);
    event.register(LIFT_BROOM);
  }

  /** Registers the client tick poll that handles both keys. */
  public static void registerClientEvents() {
    NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, ModKeybinds::onClientTick);
  }

  private static int liftInputCooldown;

  private static void onClientTick(final ClientTickEvent.Post event) {
    // Drains every press queued since the last tick and sends one packet per press.
    while (OPEN_WORN_BAG.consumeClick()) {
      PacketDistributor.sendToServer(new OpenWornBagPayload());
    }
    if (liftInputCooldown > 0) {
      liftInputCooldown--;
    }
    final var minecraft = Minecraft.getInstance();
    // While the key is held and the player rides a broom, the lift is applied
    // on the client and mirrored to the server; releasing the key clears the
    // cooldown.
    if (!LIFT_BROOM.isDown()) {
      // Releasing the key resets the cooldown, so the next press lifts without waiting.
      liftInputCooldown = 0;
    } else if (liftInputCooldown == 0 && minecraft.player != null
        && BroomFlightClient.shouldRenderBroom(minecraft.player)) {
      BroomFlight.applyLift(minecraft.player, BroomFlightClient.broomFor(minecraft.player));
      PacketDistributor.sendToServer(new BoostBroomPayload());
      // The decrement at the top of the next tick clears this 1 before the check, so the lift
      // repeats every tick while the key is held.
      liftInputCooldown = 1;
    }
  }

  /** Opens the worn travelling bag; Alt+E by default. */
  public static final KeyMapping OPEN_WORN_BAG = new KeyMapping(
      "key.renlalio.open_worn_bag",
      KeyConflictContext.IN_GAME,
      KeyModifier.ALT,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_E,
      "key.categories.renlalio");

  /** The broom lift; Space by default. */
  public static final KeyMapping LIFT_BROOM = new KeyMapping(
      "key.renlalio.lift_broom",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_SPACE,
      "key.categories.renlalio");
}
