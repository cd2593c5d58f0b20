// Stand-in for Fabric API's event: listeners of the game client.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_310;

public class Event {
    private final List<Consumer<class_310>> listeners = new ArrayList<>();

    public void register(Consumer<class_310> listener) {
        listeners.add(listener);
    }

    public void invoke(class_310 client) {
        listeners.forEach(listener -> listener.accept(client));
    }
}
