/*
 * Keeps the whole content as one String that is edited only at its end: characters are appended,
 * Enter appends a newline, and Backspace drops the last char. Each change recomputes the pixel
 * scroll offset against the wrapped content height and passes the new text to the change listener.
 * Each render call wraps the text again and draws from those lines, so no wrapped layout is cached
 * between calls.
 */
package com.example.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_5481;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

import org.lwjgl.glfw.GLFW;

/**
 * Bordered multi-line text area. Word-wraps to the box width, caps the stored text
 * at {@code maxLength} (default 4096; lower it with {@link #setMaxLength}), scrolls
 * by mouse wheel, and shows a blinking cursor at the end (scrolling to the bottom as
 * typing grows the text).
 */
public class ScrollTextAreaWidget extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    /**
     * Starts as a no-op so changes made before setChangedListener is called don't fail.
     */
    private Consumer<String> onChanged = s -> {};
    private int maxLength = 4096;

    public void setEditable(boolean editable) { this.editable = editable; }
    /**
     * When false, typed characters and keys are refused with false and no caret is drawn; setText
     * still works.
     */
    private boolean editable = true;

    /**
     * Pixel offset into the wrapped content, kept between 0 and content height minus the inner
     * height (field_22759 minus the 4px inset on each side).
     */
    private int scrollY = 0;

    public ScrollTextAreaWidget(int x, int y, int width, int height, class_327 textRenderer) {
        super(x, y, width, height, class_2561.method_43473());
        this.textRenderer = textRenderer;
    }

    /** Caps the stored text length (also cuts existing text down). */
    public void setMaxLength(int maxLength) {
        // Values below 1 become 1, so a length of 0 or a negative length keeps a single character.
        this.maxLength = Math.max(1, maxLength);
        if (text.length() > this.maxLength) text = text.substring(0, this.maxLength);
        clampScroll();
        // The listener fires even when nothing was cut.
        onChanged.accept(text);
    }

    public void setText(String newText) {
        // Null is stored as an empty string, so getText never returns null.
        this.text = newText == null ? "" : newText;
        if (this.text.length() > maxLength) this.text = this.text.substring(0, maxLength);
        clampScroll();
        onChanged.accept(this.text);
    }

    public String getText() { return text; }
    public void setChangedListener(Consumer<String> listener) {
        this.onChanged = listener == null ? s -> {} : listener;
    }

    private List<class_5481> wrappedLines() {
        int innerW = Math.max(1, field_22758 - 8);
        // The -1 limit keeps trailing empty strings, so "ab\n" gives ["ab", ""] and the caret
        // moves onto the new empty line.
        String[] paras = text.split("\\n", -1);
        List<class_5481> out = new ArrayList<>();
        for (String p : paras) out.addAll(textRenderer.method_1728(class_2561.method_43470(p), innerW));
        // Guarantees at least one line, so the caret code can call lines.get on the last index
        // without failing.
        if (out.isEmpty()) out.add(class_5481.field_26385);
        return out;
    }

    private int contentHeightPx() {
        // The extra pixel is spacing between rows; the same lineH is used by rendering and
        // scrolling, so they must stay in step.
        int lineH = textRenderer.field_2000 + 1;
        return wrappedLines().size() * lineH;
    }

    private void clampScroll() {
        int max = Math.max(0, contentHeightPx() - (field_22759 - 8));
        scrollY = class_3532.method_15340(scrollY, 0, max);
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int bg = method_25370() ? 0xFF1C1C1C : 0xFF141414;
        int border = method_25370() ? 0xFFAAAAAA : 0xFF555555;
        ctx.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, bg);
        ctx.method_49601(method_46426(), method_46427(), field_22758, field_22759, border);

        int innerX0 = method_46426() + 4;
        int innerY0 = method_46427() + 4;
        int innerX1 = method_46426() + field_22758 - 4;
        int innerY1 = method_46427() + field_22759 - 4;
        ctx.method_44379(innerX0, innerY0, innerX1, innerY1);

        List<class_5481> lines = wrappedLines();
        int lineH = textRenderer.field_2000 + 1;
        int startLine = scrollY / lineH;
        int yOffPx = -(scrollY % lineH);
        int drawY = innerY0 + yOffPx;
        // Stops once a row would start below innerY1, so only visible rows are drawn.
        for (int i = startLine; i < lines.size() && drawY <= innerY1; i++, drawY += lineH) {
            ctx.method_35720(textRenderer, lines.get(i), innerX0, drawY, 0xE0E0E0);
        }

        // Caret: a 1px white bar after the end of the last line, blinking every
        // 500ms, only while editable and focused.
        if (editable && method_25370()) {
            long now = System.currentTimeMillis();
            boolean blinkOn = (now / 500) % 2 == 0;
            if (blinkOn) {
                int caretLine = Math.max(0, lines.size() - 1);
                // Offset from startLine, so a caret line that is scrolled above the view gets a
                // negative offset and fails the check below.
                int caretY = innerY0 + yOffPx + (caretLine - startLine) * lineH;
                // Allows a row starting up to one lineH above the top, which can still be partly
                // visible.
                if (caretY >= innerY0 - lineH && caretY <= innerY1) {
                    int caretX = innerX0 + textRenderer.method_30880(lines.get(caretLine));
                    // Keep the caret inside the wrapped width.
                    caretX = class_3532.method_15340(caretX, innerX0, innerX1 - 1);
                    ctx.method_25294(caretX, caretY, caretX + 1, caretY + textRenderer.field_2000, 0xFFFFFFFF);
                }
            }
        }

        ctx.method_44380();

        int contentH = contentHeightPx();
        int viewH = field_22759 - 8;
        if (contentH > viewH) {
            int barX0 = method_46426() + field_22758 - 3, barX1 = method_46426() + field_22758 - 2;
            int trackY0 = method_46427() + 2, trackY1 = method_46427() + field_22759 - 2;
            ctx.method_25294(barX0, trackY0, barX1, trackY1, 0x55333333);
            double frac = (double) scrollY / (contentH - viewH);
            // Thumb length is proportional to the visible fraction, at least 10px: with
            // field_22759 of 108, viewH is 100; with contentH of 400, round(0.25 * 104) gives 26.
            int thumbH = Math.max(10, (int) Math.round((double) viewH / contentH * (field_22759 - 4)));
            // In that example a scrollY of 150 out of a maximum of 300 gives a frac of 0.5, so the
            // thumb starts round(0.5 * 78) = 39px below trackY0.
            int thumbY0 = trackY0 + (int) Math.round(frac * ((field_22759 - 4) - thumbH));
            ctx.method_25294(barX0, thumbY0, barX1, thumbY0 + thumbH, 0xAA888888);
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!method_25405(mouseX, mouseY)) return false;
        int lineH = textRenderer.field_2000 + 1;
        // Each wheel unit moves three rows; a positive verticalAmount lowers scrollY: 1.0 with a
        // lineH of 10 subtracts 30.
        scrollY -= (int) Math.round(verticalAmount * lineH * 3);
        clampScroll();
        return true;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (method_25405(mouseX, mouseY)) {
            // A click inside the box calls method_25365(true); the typing and key handlers require
            // method_25370 before they edit anything.
            method_25365(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!editable) return false;
        if (!method_25370()) return false;
        // Line breaks come only from the Enter key handler; ignore breaker characters here.
        if (chr == '\r' || chr == '\n') return false;
        if (Character.isISOControl(chr)) return false;
        // When the text is full, the character is consumed with true but dropped.
        if (text.length() >= maxLength) return true;
        text = text + chr;
        // Typing jumps the view to the bottom so the end of the text, where the caret sits, stays
        // visible; Backspace only clamps.
        clampScrollToBottom();
        onChanged.accept(text);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!editable) return false;
        if (!method_25370()) return false;
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!text.isEmpty()) {
                text = text.substring(0, text.length() - 1);
                clampScroll();
                onChanged.accept(text);
            }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            // A newline counts toward maxLength like any other character.
            if (text.length() < maxLength) {
                text = text + "\n";
                clampScrollToBottom();
                onChanged.accept(text);
            }
            return true;
        }
        return false;
    }

    private void clampScrollToBottom() {
        // Sets scrollY to the largest offset clampScroll allows, or 0 when the content fits.
        scrollY = Math.max(0, contentHeightPx() - (field_22759 - 8));
    }

    @Override
    protected void method_47399(class_6382 builder) {
        // Supplies a fixed "Notes" label under field_33788 and the full current text under
        // field_33791.
        builder.method_37034(class_6381.field_33788, class_2561.method_43470("Notes"));
        builder.method_37034(class_6381.field_33791, class_2561.method_43470(text));
    }
}
