/*
 * Runs a secret-voting mode in which each seat's lamp and lever are shown differently to each
 * player through per-player block-update packets, while the real world blocks keep a neutral look.
 * Seat positions come from stored layout data and are cached once per tick, together with the
 * online player or entity tagged for each seat. register() hooks block use so a seated player
 * toggles a stored ballot instead of the real lever, and blocks attacks on seat blocks. setEnabled
 * rewrites the real blocks on each switch, and tick, refresh and sendProjection push every
 * viewer's projected states, skipping unchanged ones through the sent map. A pending list of dead
 * players who spent their ghost vote keeps projection active until finishDay clears it.
 */
package com.example.features;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2401;
import net.minecraft.class_2453;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2626;
import net.minecraft.class_2680;
import net.minecraft.class_2738;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public final class OrganVotingManager {
  /**
   * Holds the "enabled" flag, a "ballots" compound mapping seat id to yes or no, and a "pending"
   * compound mapping player UUID string to player name.
   */
  public static final class_2960 STORAGE = class_2960.method_60655("clock", "organ");
  /**
   * Its "vote-lights" compound is the live seat layout, read only while voting is not frozen.
   */
  private static final class_2960 POSITIONS = class_2960.method_60655("clock", "positions");
  /**
   * Holds "hasResults" and the frozen "layout" used while a vote is running or results exist.
   */
  private static final class_2960 RUNTIME = class_2960.method_60655("clock", "vote_runtime");
  /**
   * Any entry here for a seat id locks that seat, and its boolean is the counted vote.
   */
  private static final class_2960 VOTES = class_2960.method_60655("clock", "votes");
  /**
   * Per-seat "alive" and "eligible" flags, used with the locked vote to pick the result lamp.
   */
  private static final class_2960 DETAILS = class_2960.method_60655("clock", "vote_details");
  private static final class_2960 INDICATOR = class_2960.method_60655("clock", "vote_indicator");
  /**
   * Per player, the last state sent for each position, keyed as dimension id plus packed position,
   * so unforced refreshes send only changes.
   */
  private static final Map<UUID, Map<String, class_2680>> sent = new HashMap<>();
  /**
   * Server tick of each player's last toggle; a second use event in the same tick returns success
   * without flipping the ballot back.
   */
  private static final Map<UUID, Integer> lastClick = new HashMap<>();
  /**
   * Set while setEnabled rewrites seat blocks; use events arriving meanwhile are passed on
   * untouched.
   */
  private static boolean replacing;
  private static MinecraftServer cachedServer;
  /**
   * Integer.MIN_VALUE never matches a real tick, so the next seats() call always rebuilds.
   */
  private static int cachedTick = Integer.MIN_VALUE;
  private static List<Seat> cachedSeats = List.of();
  private static Map<String, class_1297> cachedOccupants = Map.of();

  private OrganVotingManager() {
  }

  /**
   * Callers edit the returned compound and must write it back through save for the change to be
   * stored.
   */
  private static class_2487 state(MinecraftServer s) {
    return s.method_22827().method_22546(STORAGE).method_10553();
  }

  private static void save(MinecraftServer s, class_2487 n) {
    s.method_22827().method_22547(STORAGE, n);
  }

  public static boolean enabled(MinecraftServer s) {
    // A missing flag reads as false, so a fresh server starts disabled.
    return s != null && s.method_22827().method_22546(STORAGE).method_10577("enabled");
  }

  public static boolean hasProjection(MinecraftServer s) {
    // Projection also stays on while any pending entry exists, so spent ghost votes keep their
    // markers after secret voting is switched off.
    return s != null && (enabled(s) || !s.method_22827().method_22546(STORAGE).method_10562("pending").method_33133());
  }

  /**
   * A seat never toggled reads as false, which is shown as NO.
   */
  public static boolean ballot(MinecraftServer s, String id) {
    return s.method_22827().method_22546(STORAGE).method_10562("ballots").method_10577(id);
  }

  private static void setBallot(MinecraftServer s, String id, boolean v) {
    class_2487 n = state(s);
    class_2487 b = n.method_10562("ballots");
    b.method_10556(id, v);
    n.method_10566("ballots", b);
    save(s, n);
  }

  public static void resetBallots(MinecraftServer s) {
    class_2487 n = state(s);
    n.method_10566("ballots", new class_2487());
    save(s, n);
    // Emptying sent makes the next refresh resend every position to every player.
    sent.clear();
  }

  public static void clearCaches() {
    sent.clear();
    lastClick.clear();
    replacing = false;
    cachedServer = null;
    cachedTick = Integer.MIN_VALUE;
    cachedSeats = List.of();
    cachedOccupants = Map.of();
  }

  public static void resetGame(MinecraftServer s) {
    // Switching off first restores the real blocks from the current ballots and votes, before the
    // stored state is wiped below.
    setEnabled(s, false);
    // Saving an empty compound drops ballots and pending entries along with the enabled flag.
    save(s, new class_2487());
    for (class_3222 p : s.method_3760().method_14571())
      p.method_5738("clock.organ-pending");
    clearCaches();
  }

  /**
   * The three positions of a seat are the lamp, the lever and the block directly below the lamp.
   */
  private record Seat(String id, class_5321<class_1937> world, class_2338 lamp, class_2338 lever, class_2350 facing) {
    boolean contains(class_2338 p) { return lamp.equals(p) || lever.equals(p) || lamp.method_10074().equals(p); }
  }

  private static int coordinate(class_2487 n, String key) {
    // NUMBER_TYPE matches any numeric tag type; otherwise the value is stored as text
    if (n.method_10573(key, class_2520.field_33263)) return (int) Math.floor(n.method_10574(key));
    // Text values are floored after parsing, e.g. "12.7" gives 12 and "-0.5" gives -1; unparsable
    // text throws NumberFormatException, which the loop in seats() catches as an
    // IllegalArgumentException.
    return (int) Math.floor(Double.parseDouble(n.method_10558(key)));
  }

  // Seats and their occupants are rebuilt at most once per server tick
  private static List<Seat> seats(MinecraftServer s) {
    if (cachedServer == s && cachedTick == s.method_3780()) return cachedSeats;
    cachedServer = s; cachedTick = s.method_3780();
    class_2487 r = s.method_22827().method_22546(RUNTIME);
    // While voting runs or results exist, seats come from the frozen layout, so editing positions
    // mid-vote cannot move a seat.
    boolean frozen = s.method_22827().method_22546(INDICATOR).method_10577("voting") || r.method_10577("hasResults");
    class_2487 l = frozen ? r.method_10562("layout") : s.method_22827().method_22546(POSITIONS).method_10562("vote-lights");
    List<Seat> out = new ArrayList<>();
    for (String k : l.method_10541()) {
      // Accepts keys such as player1 or player12 and rejects player0, player01 or other names.
      if (!k.matches("player[1-9][0-9]*")) continue;
      class_2487 n = l.method_10562(k);
      try {
        if (!n.method_10545("x") || !n.method_10545("lever_x")) continue;
        class_2960 dim = class_2960.method_12829(n.method_10558("dim"));
        class_2350 face = class_2350.method_10168(n.method_10558("lever_facing"));
        // Seats with a dimension that fails to parse, an unknown facing, or a vertical facing are
        // dropped.
        if (dim != null && face != null && !face.method_10166().method_10178())
          out.add(new Seat(k, class_5321.method_29179(class_7924.field_41223, dim), new class_2338(coordinate(n, "x"), coordinate(n, "y"), coordinate(n, "z")), new class_2338(coordinate(n, "lever_x"), coordinate(n, "lever_y"), coordinate(n, "lever_z")), face));
      } catch (IllegalArgumentException ignored) {
      }
    }
    cachedSeats = List.copyOf(out);
    // Online players are checked first, and putIfAbsent keeps the first tagged match for each
    // seat.
    Map<String, class_1297> occupants = new HashMap<>();
    for (class_3222 p : s.method_3760().method_14571())
      for (Seat x : out) if (p.method_5752().contains("clock." + x.id)) occupants.putIfAbsent(x.id, p);
    // Only worlds that still have an unfilled seat are scanned for tagged entities.
    Set<class_5321<class_1937>> needed = new HashSet<>();
    for (Seat x : out) if (!occupants.containsKey(x.id)) needed.add(x.world);
    for (class_5321<class_1937> key : needed) {
      class_3218 w = s.method_3847(key);
      if (w == null) continue;
      for (class_1297 e : w.method_27909()) if (e instanceof class_1646)
        for (Seat x : out) if (x.world.equals(key) && e.method_5752().contains("clock." + x.id)) occupants.putIfAbsent(x.id, e);
    }
    cachedOccupants = occupants;
    return cachedSeats;
  }

  private static class_1297 occupant(MinecraftServer s, Seat x) {
    // Calling seats first refreshes the occupant map when the tick has moved on.
    seats(s); return cachedOccupants.get(x.id);
  }
  private static boolean alive(class_1297 p) { return p != null && !p.method_5752().contains("clock.dead"); }
  /**
   * A missing occupant is passed as absent, so the policy decides eligibility from presence, death
   * and whether the dead vote was used.
   */
  private static boolean eligible(class_1297 p) { return FeaturePolicy.ballotEligible(p != null, p != null && !alive(p), p != null && p.method_5752().contains("clock.dead-voted")); }
  private static boolean pending(class_1297 p) { return p != null && p.method_5752().contains("clock.organ-pending"); }
  /**
   * Presence of the key alone locks the seat, whatever vote it holds.
   */
  private static boolean locked(MinecraftServer s, Seat x) { return s.method_22827().method_22546(VOTES).method_10545(x.id); }

  private static class_2680 lever(Seat x, boolean on) {
    return class_2246.field_10363.method_9564().method_11657(class_2401.field_11177, x.facing).method_11657(class_2401.field_11007, class_2738.field_12471).method_11657(class_2401.field_11265, on);
  }

  /**
   * Living occupants get the lit or unlit form by vote; dead occupants with a ghost vote get one
   * of two states by vote; everyone else gets the fixed state, which is also the neutral look.
   */
  private static class_2680 lamp(boolean alive, boolean ghost, boolean yes) {
    if (alive) return class_2246.field_10524.method_9564().method_11657(class_2453.field_11413, yes);
    if (ghost) return yes ? class_2246.field_10174.method_9564() : class_2246.field_27116.method_9564();
    return class_2246.field_22108.method_9564();
  }

  public static void register() {
    UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
      if (!(player instanceof class_3222 p) || replacing || p.method_5682() == null) return class_1269.field_5811;
      MinecraftServer s = p.method_5682();
      if (!hasProjection(s)) return class_1269.field_5811;
      for (Seat x : seats(s))
        if (x.world.equals(world.method_27983()) && x.lever.equals(hit.method_17777())) {
          class_1297 target = occupant(s, x);
          // With secret voting off, only levers of pending occupants are refused, keeping their
          // projected markers; all other clicks pass through.
          if (!enabled(s)) return pending(target) ? class_1269.field_5814 : class_1269.field_5811;
          // Only the player tagged for this seat, or a storyteller, may toggle it; others are
          // refused without a message.
          if ((!p.method_5752().contains("clock." + x.id)) && !ClocktowerFeatures.isStoryteller(p)) return class_1269.field_5814;
          if (locked(s, x) || !eligible(target)) {
            p.method_7353(class_2561.method_43470("This vote is locked or no ghost vote remains."), true);
            return class_1269.field_5814;
          }
          if (lastClick.getOrDefault(p.method_5667(), -1) == s.method_3780()) return class_1269.field_5812;
          lastClick.put(p.method_5667(), s.method_3780());
          // The ballot is flipped from its stored value, not from the real lever, which stays
          // unpowered.
          boolean y = !ballot(s, x.id);
          setBallot(s, x.id, y);
          p.method_7353(class_2561.method_43470(y ? "Your vote: YES" : "Your vote: NO"), true);
          // A forced refresh resends every position, so the toggling player sees the new lever and
          // lamp at once.
          refresh(s, true);
          return class_1269.field_5812;
        }
      return class_1269.field_5811;
    });
    AttackBlockCallback.EVENT.register((player, world, hand, pos, dir) -> {
      // While secret voting is on, attacks on any seat position are refused so the neutral real
      // blocks are not broken.
      if (!(player instanceof class_3222 p) || p.method_5682() == null || !enabled(p.method_5682())) return class_1269.field_5811;
      for (Seat x : seats(p.method_5682())) if (x.world.equals(world.method_27983()) && x.contains(pos)) return class_1269.field_5814;
      return class_1269.field_5811;
    });
  }

  public static void setEnabled(MinecraftServer s, boolean v) {
    if (enabled(s) == v) return;
    // Forces seats() to rebuild so the switch uses the current layout and occupants.
    cachedTick = Integer.MIN_VALUE;
    List<Seat> all = seats(s);
    class_2487 root = state(s);
    // Turning on seeds each ballot from the real lever's powered state; a seat whose block is not
    // a lever, or whose world is missing, starts as NO or absent.
    if (v) {
      class_2487 b = new class_2487();
      for (Seat x : all) {
        class_3218 w = s.method_3847(x.world); if (w == null) continue;
        class_2680 ls = w.method_8320(x.lever);
        b.method_10556(x.id, ls.method_27852(class_2246.field_10363) && ls.method_11654(class_2401.field_11265));
      }
      root.method_10566("ballots", b);
    }
    root.method_10556("enabled", v);
    save(s, root);
    replacing = true;
    try {
      for (Seat x : all) {
        // Seats in missing worlds or unloaded chunks are skipped and keep their blocks until a
        // later pass.
        class_3218 w = s.method_3847(x.world); if (w == null || !w.method_22340(x.lamp)) continue;
        if (v) neutralize(s, w, x); else restoreNormal(s, w, x);
      }
    } finally { replacing = false; }
    // Clearing sent before the forced refresh makes every viewer receive fresh states for the new
    // mode.
    sent.clear();
    refresh(s, true);
    ClocktowerFeatures.broadcastPresentation(s);
    for (class_3222 p : s.method_3760().method_14571()) if (ClocktowerFeatures.isStoryteller(p)) p.method_7353(class_2561.method_43470("Organ Grinder secret voting: " + (v ? "ON" : "OFF")), false);
  }

  // Flags 18: notify clients without neighbour shape updates
  private static void set(class_3218 w, class_2338 p, class_2680 s) {
    if (!w.method_8320(p).equals(s)) w.method_8652(p, s, 18);
  }
  private static void neutralize(MinecraftServer s, class_3218 w, Seat x) {
    // Locked seats lose lever and lamp, leaving only the neutral state below the lamp; unlocked
    // seats show a neutral lamp and an unpowered lever only when someone occupies the seat.
    if (locked(s, x)) {
      set(w, x.lever, class_2246.field_10124.method_9564()); set(w, x.lamp, class_2246.field_10124.method_9564());
      set(w, x.lamp.method_10074(), class_2246.field_22108.method_9564());
    } else {
      set(w, x.lamp, class_2246.field_22108.method_9564());
      set(w, x.lever, occupant(s, x) == null ? class_2246.field_10124.method_9564() : lever(x, false));
    }
  }
  private static void restoreNormal(MinecraftServer s, class_3218 w, Seat x) {
    class_1297 p = occupant(s, x);
    if (locked(s, x)) {
      // Locked seats show their result below the lamp, built from the stored details and the
      // counted vote.
      class_2487 d = s.method_22827().method_22546(DETAILS).method_10562(x.id);
      set(w, x.lever, class_2246.field_10124.method_9564());
      set(w, x.lamp, class_2246.field_10124.method_9564());
      set(w, x.lamp.method_10074(), lamp(d.method_10577("alive"), d.method_10577("eligible"), s.method_22827().method_22546(VOTES).method_10577(x.id)));
    } else {
      // A YES counts only for an eligible occupant, so a stale ballot from a spent ghost shows as
      // NO.
      boolean y = eligible(p) && ballot(s, x.id);
      set(w, x.lamp, lamp(alive(p), eligible(p) || pending(p), y));
      set(w, x.lever, !eligible(p) && !pending(p) ? class_2246.field_10124.method_9564() : lever(x, y));
    }
  }

  /**
   * Returns the state this viewer should see at pos, or null when the real block should be shown.
   */
  public static class_2680 projection(class_3222 viewer, class_2338 pos) {
    MinecraftServer s = viewer.method_5682();
    if (s == null || !hasProjection(s)) return null;
    for (Seat x : seats(s)) {
      if (x.world.equals(viewer.method_37908().method_27983()) && x.contains(pos)) {
        class_1297 target = occupant(s, x);
        boolean own = target != null && target.method_5667().equals(viewer.method_5667());
        // FeaturePolicy decides from whether the viewer owns the seat and whether they are a
        // storyteller.
        boolean allowed = FeaturePolicy.seesSecretVote(own, ClocktowerFeatures.isStoryteller(viewer));
        boolean normal = enabled(s), done = locked(s, x);
        // With secret voting off, only seats of pending occupants are projected.
        if (!normal && !pending(target)) return null;
        if (!normal) {
          // Allowed viewers see the seat cleared, with the neutral state below the lamp once
          // locked, except storytellers, who see the real block there.
          if (allowed) {
            if (pos.equals(x.lever)) return class_2246.field_10124.method_9564();
            if (pos.equals(x.lamp)) return done ? class_2246.field_10124.method_9564() : class_2246.field_22108.method_9564();
            return done && !ClocktowerFeatures.isStoryteller(viewer) ? class_2246.field_22108.method_9564() : null;
          }
          // Other viewers see an unpowered lever and a ghost-style lamp until the seat locks, then
          // only the ghost-style state below it.
          if (pos.equals(x.lever)) return done ? class_2246.field_10124.method_9564() : lever(x, false);
          if (pos.equals(x.lamp)) return done ? class_2246.field_10124.method_9564() : class_2246.field_27116.method_9564();
          return done ? class_2246.field_27116.method_9564() : null;
        }
        // Locked seats show only the block below the lamp, and only allowed viewers see the actual
        // result there.
        if (done) {
          if (pos.equals(x.lever) || pos.equals(x.lamp)) return class_2246.field_10124.method_9564();
          if (!allowed) return class_2246.field_22108.method_9564();
          class_2487 d = s.method_22827().method_22546(DETAILS).method_10562(x.id);
          return lamp(d.method_10577("alive"), d.method_10577("eligible"), s.method_22827().method_22546(VOTES).method_10577(x.id));
        }
        // For unlocked seats the block below the lamp is always the real one.
        if (pos.equals(x.lamp.method_10074())) return null;
        // Viewers not allowed see no lever and a neutral lamp, so the ballot stays hidden.
        if (!allowed) return pos.equals(x.lever) ? class_2246.field_10124.method_9564() : class_2246.field_22108.method_9564();
        boolean y = eligible(target) && ballot(s, x.id);
        if (pos.equals(x.lever)) return eligible(target) ? lever(x, y) : class_2246.field_10124.method_9564();
        return lamp(alive(target), eligible(target), y);
      }
    }
    return null;
  }

  public static void tick(MinecraftServer s) {
    class_2487 root = state(s), pending = root.method_10562("pending");
    boolean changed = false;
    for (class_3222 p : s.method_3760().method_14571()) {
      String id = p.method_5667().toString();
      boolean spent = p.method_5752().contains("clock.dead") && p.method_5752().contains("clock.dead-voted");
      // The pending tag is removed from any player not spent and from any player missing from the
      // list, so only listed spent players keep it.
      if (!spent || !pending.method_10545(id)) p.method_5738("clock.organ-pending");
      // A player who is no longer both dead and dead-voted leaves the pending list.
      if (!spent && pending.method_10545(id)) {
        pending.method_10551(id);
        changed = true;
      }
    }
    if (changed) {
      root.method_10566("pending", pending);
      save(s, root);
      sent.clear();
    }
    if (!hasProjection(s)) return;
    // Seat blocks are neutralized again each tick, so occupant changes or edits to the real blocks
    // do not reveal anything.
    if (enabled(s)) for (Seat x : seats(s)) {
      class_3218 w = s.method_3847(x.world); if (w != null && w.method_22340(x.lamp)) neutralize(s, w, x);
    }
    // Every 20th tick forces a full resend, e.g. tick 40 sends all states while tick 41 sends only
    // changes.
    refresh(s, (s.method_3780() % 20) == 0);
    // Cached entries of players who went offline are dropped.
    sent.keySet().removeIf(id -> s.method_3760().method_14602(id) == null);
  }

  private static void refresh(MinecraftServer s, boolean periodic) {
    for (class_3222 p : s.method_3760().method_14571()) sendProjection(p, null, null, periodic);
  }

  public static void afterChunk(class_3222 p, int chunkX, int chunkZ) {
    sendProjection(p, chunkX, chunkZ, true);
  }

  private static void sendProjection(class_3222 p, Integer onlyX, Integer onlyZ, boolean force) {
    MinecraftServer s = p.method_5682();
    if (s == null) return;
    // The per-player cache is created on first use and shared with later calls.
    Map<String, class_2680> map = sent.computeIfAbsent(p.method_5667(), k -> new HashMap<>());
    for (Seat x : seats(s)) {
      if (!x.world.equals(p.method_37908().method_27983())) continue;
      for (class_2338 pos : List.of(x.lamp, x.lever, x.lamp.method_10074())) {
        // Chunk coordinates come from an arithmetic shift, e.g. x 17 gives chunk 1 and x -1 gives
        // chunk -1.
        if (onlyX != null && (pos.method_10263() >> 4 != onlyX || pos.method_10260() >> 4 != onlyZ)) continue;
        // Positions more than 256 blocks away (squared distance over 65536) are skipped.
        if (pos.method_10262(p.method_24515()) > 65536D) continue;
        class_2680 state = projection(p, pos);
        // A null projection sends the real block, which reverts any earlier projected state at
        // that position.
        if (state == null) state = p.method_51469().method_8320(pos);
        String key = x.world.method_29177() + ":" + pos.method_10063();
        if (force || !state.equals(map.get(key))) {
          map.put(key, state);
          p.field_13987.method_14364(new class_2626(pos, state));
        }
      }
    }
  }
  public static void recordSpent(MinecraftServer s, String id) {
    class_2487 root = state(s), pending = root.method_10562("pending");
    // Only dead players tagged for the seat are added, stored by UUID string with their profile
    // name.
    for (class_3222 p : s.method_3760().method_14571())
      if (p.method_5752().contains("clock." + id) && p.method_5752().contains("clock.dead")) { p.method_5780("clock.organ-pending"); pending.method_10582(p.method_5667().toString(), p.method_7334().getName()); }
    root.method_10566("pending", pending);
    save(s, root);
  }

  public static void finishDay(MinecraftServer s) {
    class_2487 root = state(s), pending = root.method_10562("pending");
    List<String> names = new ArrayList<>();
    for (String id : pending.method_10541()) {
      class_3222 p = null;
      try { p = s.method_3760().method_14602(UUID.fromString(id)); } catch (IllegalArgumentException ignored) {}
      // A name is announced when its player is offline, has an unparsable id, or is still both
      // dead and dead-voted; players who recovered are dropped silently.
      if (p == null || p.method_5752().contains("clock.dead") && p.method_5752().contains("clock.dead-voted")) names.add(pending.method_10558(id));
      if (p != null) p.method_5738("clock.organ-pending");
    }
    // The whole pending list is emptied even for entries that were not announced.
    root.method_10566("pending", new class_2487());
    save(s, root);
    if (!names.isEmpty()) for (class_3222 p : s.method_3760().method_14571()) p.method_7353(class_2561.method_43470("Ghost votes spent today: " + String.join(", ", names)), false);
    sent.clear();
    refresh(s, true);
  }
}
