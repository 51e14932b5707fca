// Stand-in for Fabric API's HudElementRegistry: elements attached before or after a HUD layer run with it, in registration order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

/**
 * Unlike Fabric's, this stub only attaches: it has no addFirst, addLast, replaceElement or
 * removeElement.
 */
public final class HudElementRegistry {
    private static final Map<Identifier, List<Attached>> BEFORE = new HashMap<>();
    private static final Map<Identifier, List<Attached>> AFTER = new HashMap<>();
    private static final Set<Identifier> KNOWN = new HashSet<>(Gui.VANILLA_LAYERS);

    private HudElementRegistry() {}

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        attach(BEFORE, beforeThis, id, element);
    }

    public static void attachElementAfter(Identifier afterThis, Identifier id, HudElement element) {
        attach(AFTER, afterThis, id, element);
    }

    private static void attach(Map<Identifier, List<Attached>> side, Identifier anchor, Identifier id, HudElement element) {
        if (!KNOWN.contains(anchor)) throw new IllegalArgumentException("No HUD element " + anchor + " to attach " + id + " to");
        if (!KNOWN.add(id)) throw new IllegalArgumentException("HUD element " + id + " is already registered");
        side.computeIfAbsent(anchor, a -> new ArrayList<>()).add(new Attached(id, element));
    }

    /** The host's part: the layer (null for a vanilla one, drawn by nothing here) with what is attached before and after it, in order. */
    public static void extract(Identifier id, HudElement element, GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Attached before : BEFORE.getOrDefault(id, List.of())) extract(before.id(), before.element(), graphics, deltaTracker);
        graphics.beginElement(id);
        if (element != null) element.extractRenderState(graphics, deltaTracker);
        for (Attached after : AFTER.getOrDefault(id, List.of())) extract(after.id(), after.element(), graphics, deltaTracker);
    }

    private record Attached(Identifier id, HudElement element) {
    }
}
