/*
 * Shows a grimoire snapshot read-only. Each key under grimoire.players gets a seat on a dotted
 * circle, and a non-editable scroll text area on the right shows the selected player's name, role,
 * team, life state, reminders and notes. The constructor fixes the seat order once, and
 * method_25426 computes the layout from the screen size and builds the widgets. Both method_25394
 * and method_25402 recompute every seat position from that same order, centre and radius, so
 * clicks land on what is drawn. Every selection change goes through updateDetails, which rebuilds
 * the whole panel text.
 */
package com.example.features.client;

import com.example.widget.ScrollTextAreaWidget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Read-only view of a grimoire snapshot: players are laid out on a circle and
 * the selected player's details are shown in a side panel.
 */
public final class SnapshotScreen extends class_437 {
    private final class_2487 snapshot;
    private final class_2487 players;
    /**
     * Seat order, sorted by player number and then by string order; index i in this list is seat i
     * for both drawing and hit testing.
     */
    private final List<String> ids;
    private String selected;
    private ScrollTextAreaWidget details;
    private int panelX;
    private double centerX, centerY, radius;

    public SnapshotScreen(class_2487 data) {
        super(class_2561.method_43470("Grimoire Snapshot - read only"));
        this.snapshot = data.method_10553();
        this.players = snapshot.method_10562("grimoire").method_10562("players");
        this.ids = new ArrayList<>(players.method_10541());
        // For the keys player2, player10 and host, number gives 2, 10 and Integer.MAX_VALUE, so
        // the order is player2, player10, host; a plain string sort would have put player10 before
        // player2.
        ids.sort(Comparator.comparingInt(SnapshotScreen::number).thenComparing(String::compareTo));
        // Null only when the snapshot has no players, and updateDetails then shows a fixed message
        // instead of player details.
        this.selected = ids.isEmpty() ? null : ids.getFirst();
    }

    /** The game epoch this snapshot was taken in. */
    public String epoch() {
        return snapshot.method_10558("epoch");
    }

    /**
     * Strips a leading "player" and parses the rest; anything that does not parse, such as "host"
     * or "player" on its own, gets Integer.MAX_VALUE and sorts last.
     */
    private static int number(String id) {
        try {
            return Integer.parseInt(id.replaceFirst("^player", ""));
        } catch (NumberFormatException ex) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    protected void method_25426() {
        // The panel starts at two thirds of the width but never left of x=160, and the ring is
        // centred in the space to its left. For a 480x270 screen this gives panelX 321, panelW
        // 143, centre (150.87, 147) and radius max(32, min(109.14, 79)) = 79.
        panelX = Math.max(160, (int) (field_22789 * 0.67));
        int panelW = Math.max(75, field_22789 - panelX - 16);
        centerX = panelX * 0.47;
        centerY = (field_22790 + 24) * 0.5;
        radius = Math.max(32, Math.min(panelX * 0.34, (field_22790 - 112) * 0.5));
        // The text area starts at y=60 and, on the 480x270 example, is 162 tall, so it ends 48
        // pixels above the bottom and leaves room for the Close button at height minus 35.
        details = new ScrollTextAreaWidget(panelX, 60, panelW, Math.max(55, field_22790 - 108), field_22793);
        // The limit is set before updateDetails fills the widget, so long reminder lists and notes
        // fit within 65536 characters.
        details.setMaxLength(65536);
        details.setEditable(false);
        method_37063(details);
        method_37063(class_4185.method_46430(class_2561.method_43470("Close"), b -> method_25419())
                .method_46434(panelX, field_22790 - 35, panelW, 20).method_46431());
        // Fills the newly built widget from the selected field, which keeps its value across calls
        // to method_25426.
        updateDetails();
    }

    private String name(String id) {
        String name = players.method_10562(id).method_10558("mc_name");
        // Falls back to the player key when mc_name is blank.
        return name.isBlank() ? id : name;
    }

    /**
     * Uses details, so it can run only after method_25426 has created the widget.
     */
    private void updateDetails() {
        if (selected == null) {
            details.setText("No players were present in this snapshot.");
            return;
        }
        var p = players.method_10562(selected);
        StringBuilder text = new StringBuilder(name(selected)).append(" (" + selected + ")\n\n")
                .append("Role: ").append(p.method_10558("role")).append("\n")
                .append("Team: ").append(p.method_10558("team")).append("\n")
                .append(p.method_10577("dead") ? "Dead / ghost" : "Alive").append("\n");
        // The ghost vote line appears only for dead players.
        if (p.method_10577("dead")) {
            text.append("Ghost vote: ").append(p.method_10577("dead_voted") ? "spent" : "available").append("\n");
        }
        text.append("\nReminders:\n");
        // Entries in reminders_removed hide only matching entries from reminders, and
        // reminders_custom entries are always listed. Matching is by exact string, and one removed
        // entry hides every equal reminder: reminders [A, A, B] with removed [A] lists only B.
        var removed = p.method_10554("reminders_removed", class_2520.field_33258);
        int count = 0;
        for (String key : List.of("reminders", "reminders_custom")) {
            var list = p.method_10554(key, class_2520.field_33258);
            for (int i = 0; i < list.size(); i++) {
                String reminder = list.method_10608(i);
                boolean hidden = false;
                if (key.equals("reminders")) {
                    for (int j = 0; j < removed.size(); j++) {
                        if (removed.method_10608(j).equals(reminder)) {
                            hidden = true;
                        }
                    }
                }
                if (!hidden) {
                    text.append("- ").append(reminder).append("\n");
                    count++;
                }
            }
        }
        // count includes only listed lines, so a player whose reminders were all removed still
        // shows None.
        if (count == 0) {
            text.append("None\n");
        }
        text.append("\nNotes:\n").append(p.method_10558("notes"));
        details.setText(text.toString());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The dark backdrop is filled before super draws the widgets, so the widgets end up on top
        // of it.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xE6000000);
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, field_22785, field_22789 / 2, 14, 0xFFFFFF);
        ctx.method_27534(field_22793, class_2561.method_43470("Frozen for " + snapshot.method_10558("recipient_name")
                + " - expires at game end"), field_22789 / 2, 29, 0xB6B6B6);
        ctx.method_25303(field_22793, "Select a player to inspect", panelX, 46, 0xFFFFFF);
        // Draws 180 one-pixel dots, one every two degrees.
        for (int i = 0; i < 180; i++) { // Dotted circle for the seating ring.
            double angle = i * Math.PI * 2 / 180;
            int x = (int) (centerX + Math.cos(angle) * radius), y = (int) (centerY + Math.sin(angle) * radius);
            ctx.method_25294(x, y, x + 1, y + 1, 0xFF656565);
        }
        for (int i = 0; i < ids.size(); i++) {
            String id = ids.get(i);
            var p = players.method_10562(id);
            // Subtracting PI/2 puts seat 0 at the top, and because screen y grows downward the
            // seats run clockwise. With 4 players the angles are -90, 0, 90 and 180 degrees: top,
            // right, bottom, left.
            double angle = i * Math.PI * 2 / Math.max(1, ids.size()) - Math.PI / 2;
            int x = (int) (centerX + Math.cos(angle) * radius), y = (int) (centerY + Math.sin(angle) * radius);
            boolean selected = id.equals(this.selected);
            // Any team other than "evil" (ignoring case) gets the blue colour.
            int teamColor = p.method_10558("team").equalsIgnoreCase("evil") ? 0xEE7777 : 0x66BBEE;
            ctx.method_25294(x - 6, y - 6, x + 6, y + 6, selected ? 0xFF777744 : 0xFF333333);
            ctx.method_49601(x - 7, y - 7, 14, 14, selected ? 0xFFFFFF99 : 0xFF999999);
            if (p.method_10577("dead")) {
                ctx.method_25300(field_22793, "X", x, y - 4, 0xFFFFFF);
            }
            // Name and role go through method_27523 with a width of 55 percent of the radius but
            // at least 38 pixels; for radius 79 that is 43.
            String label = field_22793.method_27523(name(id), Math.max(38, (int) (radius * 0.55)));
            ctx.method_25300(field_22793, label, x, y + 9, 0xFFFFFF);
            ctx.method_25300(field_22793, field_22793.method_27523(p.method_10558("role"), Math.max(38, (int) (radius * 0.55))), x, y + 20, teamColor);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            for (int i = 0; i < ids.size(); i++) { // Hit the large two-line label, not just the small seat disc.
                double angle = i * Math.PI * 2 / Math.max(1, ids.size()) - Math.PI / 2;
                double x = centerX + Math.cos(angle) * radius;
                double y = centerY + Math.sin(angle) * radius;
                // The box reaches 25 pixels to either side and from 10 above to 30 below the seat
                // centre, so it covers the name at y+9 and the role at y+20 as drawn in
                // method_25394.
                if (Math.abs(mouseX - x) <= 25 && mouseY >= y - 10 && mouseY <= y + 30) {
                    selected = ids.get(i);
                    updateDetails();
                    return true;
                }
            }
        }
        // Clicks that hit no seat, and every button other than 0, fall through to super.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
