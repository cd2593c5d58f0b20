// Stand-in for the game's connection; with no server here, it keeps what was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2535 {
    public final List<class_2827> sent = new ArrayList<>();

    public void method_10743(class_2827 packet) {
        sent.add(packet);
    }
}
