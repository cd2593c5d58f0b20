/*
 * Exercises the ping display end to end against the stubbed client. Before each test, load runs
 * the mod's client entrypoints and joins a world of named players with fixed latencies. Tests then
 * tick, stop or send ping requests and check both the shared PingManager and the Tab-list names
 * that the getPlayerName handlers produce. A tick is needed before any ping exists, so almost
 * every test starts with one.
 */
package org.torrevia.displayping;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2535;
import net.minecraft.class_2827;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DisplaypingTest {
    private class_310 client;
    private PingManager pings;

    @BeforeEach
    void load() throws Exception {
        Main.loadMods();
        pings = Displayping.getInstance().getPingManager();
        // Each argument is name:latency, and the first player becomes the local one, which is why
        // getOwnPing later expects Steve's 42.
        client = Main.joinWorld("Steve:42", "Alex:130", "Herobrine:-1");
    }

    private UUID id(String name) {
        return row(name).method_2966().getId();
    }

    /**
     * Finds the row by profile name in the handler's player list; a name that is not there makes
     * orElseThrow throw NoSuchElementException.
     */
    private class_640 row(String name) {
        return client.field_1724.field_3944.method_2880().stream()
                .filter(row -> row.method_2966().getName().equals(name)).findFirst().orElseThrow();
    }

    /**
     * Runs the plain player name through every registered getPlayerName handler, so the result is
     * what the Tab list would show.
     */
    private String tabName(String name) throws Exception {
        return Main.playerName(new class_355(), row(name)).getString();
    }

    @Test
    void loadedModRefreshesOnTick() {
        assertNotNull(pings);
        // In the stub a tick only fires end-of-tick listeners, so a filled map proves the
        // entrypoint registered one.
        client.tick();
        assertFalse(pings.getAllPings().isEmpty());
    }

    @Test
    void tickStoresEachRowLatencyUnderItsUuid() {
        client.tick();
        // Herobrine's -1 is stored as well, so the map keeps every row and not only rows with a
        // known ping.
        assertEquals(Map.of(id("Steve"), 42, id("Alex"), 130, id("Herobrine"), -1), pings.getAllPings());
    }

    @Test
    void tabListShowsKnownPingsOnly() throws Exception {
        client.tick();
        // A known ping is appended in grey brackets around a coloured value, while -1 leaves the
        // name as it was.
        assertEquals("Steve §7[§a42ms§7]", tabName("Steve"));
        assertEquals("Herobrine", tabName("Herobrine"));
    }

    @Test
    void stopDropsPingsAndPendingRequest() {
        client.tick();
        pings.sendPingRequest();
        client.stop();
        // The reply comes after stop and the map must still be empty, so stopping has to drop both
        // the stored rows and the pending request.
        pings.handlePingResponse(0);
        assertTrue(pings.getAllPings().isEmpty());
    }

    @Test
    void queriesGiveStoredValuesAndACopy() {
        client.tick();
        UUID stranger = UUID.randomUUID();
        assertEquals(130, pings.getPing(id("Alex")));
        assertEquals(130, pings.getFormattedPing(id("Alex")));
        assertEquals(-1, pings.getPing(stranger));
        assertEquals(-1, pings.getFormattedPing(stranger));
        assertEquals(42, pings.getOwnPing());
        // Writing into the returned map must not reach the stored pings, and put must not throw,
        // so the map handed out is a mutable copy.
        pings.getAllPings().put(stranger, 1);
        assertEquals(-1, pings.getPing(stranger));
    }

    @Test
    void pingTextIsColouredOrUnknown() {
        client.tick();
        // 130 falls in the §6 band, and -1 gives the fixed unknown text instead of a number.
        assertEquals("§6130ms", pings.getPingText(id("Alex")).getString());
        assertEquals("Н/Д", pings.getPingText(id("Herobrine")).getString());
    }

    @Test
    void ownPingIsMeasuredOnceFromTheSentPacket() throws Exception {
        client.tick();
        long before = System.currentTimeMillis();
        pings.sendPingRequest();
        class_2535 connection = client.field_1724.field_3944.method_48296();
        // The stub connection keeps every sent packet, so the first one is the ping request, and
        // its start time must lie between the two clock readings.
        class_2827 packet = connection.sent.get(0);
        assertTrue(packet.startTime() >= before && packet.startTime() <= System.currentTimeMillis());
        // Sleeping 50 ms sets a floor on the measured round trip; the second identical reply must
        // leave the value alone, so each request is answered once.
        Thread.sleep(50);
        pings.handlePingResponse(packet.startTime());
        int measured = pings.getOwnPing();
        assertTrue(measured >= 50 && measured < 5000, "measured " + measured);
        Thread.sleep(50);
        pings.handlePingResponse(packet.startTime());
        assertEquals(measured, pings.getOwnPing());
    }

    @Test
    void colourBandsMatchAtTheirBounds() throws Exception {
        // Each neighbouring pair straddles a band edge (49/50, 99/100, 199/200, 349/350), and the
        // first two characters are the colour code.
        String[] bands = {"§a49", "§e50", "§e99", "§6100", "§6199", "§c200", "§c349", "§4350"};
        String[] players = new String[bands.length];
        for (int i = 0; i < bands.length; i++) {
            // substring(2) strips the colour code, so §e50 becomes player P50 with latency 50.
            players[i] = "P" + bands[i].substring(2) + ":" + bands[i].substring(2);
        }
        client = Main.joinWorld(players);
        client.tick();
        for (String band : bands) {
            String name = "P" + band.substring(2);
            assertEquals(band + "ms", pings.getPingText(id(name)).getString());
            assertEquals(name + " §7[" + band + "ms§7]", tabName(name));
        }
    }

    @Test
    void refreshWaitsASecondAndNeedsAWorld() {
        // With no world the tick must store nothing.
        client.field_1687 = null;
        client.tick();
        assertTrue(pings.getAllPings().isEmpty());
        client = Main.joinWorld("Steve:42");
        client.tick();
        // Ticks here run back to back, well inside a second, so the tick after Alex joins must not
        // refresh, and his ping stays at the unknown -1.
        client = Main.joinWorld("Steve:42", "Alex:130");
        client.tick();
        assertEquals(-1, pings.getPing(id("Alex")));
    }

    @Test
    void lateReplyAfterTimeoutChangesNothing() throws Exception {
        client.tick();
        pings.sendPingRequest();
        // Waiting 5.1 s lets the request expire before the next tick, so the late reply with start
        // time 0 must leave the own ping at the 42 taken from Steve's row.
        Thread.sleep(5100);
        client.tick();
        pings.handlePingResponse(0);
        assertEquals(42, pings.getOwnPing());
    }
}
