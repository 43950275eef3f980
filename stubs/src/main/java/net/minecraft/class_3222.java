package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft's ServerPlayerEntity, with the actions a player takes turned into what the
 * game calls: commands, using items, blocks and entities, dropping, clicking slots, touching items,
 * swinging the arm, loading chunks, moving between worlds and sending payloads from its client.
 */
public class class_3222 extends class_1657 {
	private final MinecraftServer server;
	public final class_3244 field_13987 = new class_3244(this);
	/** This player's client; null when it lacks the mod. */
	public final class_310 client;
	/** The payloads the server sent to this player. */
	public final List<Object> payloads = new ArrayList<>();

	public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, boolean withMod) {
		super(world, profile);
		this.server = server;
		client = withMod ? new class_310(new class_746(profile)) : null;
	}

	@Override public MinecraftServer method_5682() { return server; }
	public class_3218 method_51469() { return (class_3218) world; }

	public boolean method_37413(boolean entireStack) {
		class_1799 selected = method_31548().method_7391();
		if (selected.method_7960()) return false;
		return method_7329(selected.method_7971(entireStack ? selected.method_7947() : 1), false, true) != null;
	}

	/**
	 * Ignores both flags: no throw velocity, pickup delay or owner, unlike Minecraft.
	 */
	@Override public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
		if (stack.method_7960()) return null;
		class_1542 item = new class_1542(world, x, y + 1.3, z, stack);
		method_51469().method_8649(item);
		return item;
	}

	public int command(String line) { return server.method_3734().execute(new class_2168(server, this, permissionLevel), line); }
	public class_1269 useItem(class_1268 hand) { return UseItemCallback.EVENT.invoker().interact(this, world, hand); }
	public class_1269 useEntity(class_1297 entity) { return UseEntityCallback.EVENT.invoker().interact(this, world, class_1268.field_5808, entity, null); }

	/** Unless a callback decides, using a lever flips it. */
	public class_1269 useBlock(class_2338 pos) {
		class_1269 result = UseBlockCallback.EVENT.invoker().interact(this, world, class_1268.field_5808, new class_3965(pos, class_2350.UP));
		class_2680 state = world.method_8320(pos);
		if (result == class_1269.field_5811 && state.method_27852(class_2246.field_10363)) method_51469().method_8652(pos, state.method_11657(class_2401.field_11265, !state.method_11654(class_2401.field_11265)), class_2248.field_31036);
		return result;
	}

	/** Unless a callback decides, attacking a block breaks it. */
	public class_1269 attackBlock(class_2338 pos) {
		class_1269 result = AttackBlockCallback.EVENT.invoker().interact(this, world, class_1268.field_5808, pos, class_2350.UP);
		// Breaks at once, with no digging time or drops, unlike survival Minecraft.
		if (result == class_1269.field_5811) method_51469().method_8652(pos, class_2246.field_10124.method_9564(), class_2248.field_31036);
		return result;
	}

	public void clickSlot(int slot, int button, class_1713 action) { field_7512.method_7593(slot, button, action, this); }

	public void swingArm() {
		for (class_3222 p : server.method_3760().method_14571()) if (p != this && p.world == world) p.field_13987.method_14364(new class_2616(this, class_2616.field_33295));
	}

	public void loadChunk(int chunkX, int chunkZ) { field_13987.method_14364(new class_2672(chunkX, chunkZ)); }
	public void moveTo(class_3218 world) { this.world = world; }
	public void sendToServer(class_8710 payload) { ServerPlayNetworking.receive(this, payload); }
}
