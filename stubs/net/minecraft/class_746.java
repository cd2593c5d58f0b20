// Stand-in for the game's local player.
package net.minecraft;

import java.util.UUID;

public class class_746 {
    public final class_634 field_3944;
    private final UUID id;

    /**
     * Takes the id directly, unlike the game.
     */
    public class_746(class_634 handler, UUID id) {
        field_3944 = handler;
        this.id = id;
    }

    public UUID method_5667() {
        return id;
    }
}
