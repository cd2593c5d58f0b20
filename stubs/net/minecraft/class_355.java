// Stand-in for the game's player list HUD.
package net.minecraft;

public class class_355 {
    public class_2561 getPlayerName(class_640 entry) {
        return class_2561.method_43470(entry.method_2966().getName());
    }
}
