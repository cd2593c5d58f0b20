// Stand-in for the game's client.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * Only fires the end-tick listeners, unlike the game's full tick.
     */
    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoke(this);
    }
}
