// Stand-in for the game's client network handler.
package net.minecraft;

import java.util.Collection;

public class class_634 {
    private final Collection<class_640> playerList;
    private final class_2535 connection;

    public class_634(Collection<class_640> playerList, class_2535 connection) {
        this.playerList = playerList;
        this.connection = connection;
    }

    /**
     * Rows are fixed here; the game's list follows server packets.
     */
    public Collection<class_640> method_2880() {
        return playerList;
    }

    public class_2535 method_48296() {
        return connection;
    }
}
