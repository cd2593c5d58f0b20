/*
 * Keeps a per-player ping table keyed by UUID and fills it once a second from the method_2880()
 * entries of class_310.method_1551().field_1724.field_3944; display code reads it through getPing
 * and getPingText. A separate round-trip path tracks only the latest request id. sendPingRequest
 * stores a start time under a fresh random id and sends a class_2827 carrying that time, and
 * handlePingResponse writes the elapsed time into the local player's entry. updatePing drops a
 * request left unanswered for more than five seconds. Every lookup returns -1 for a player with no
 * stored value.
 */
package org.torrevia.displayping;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2827;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_640;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PingManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("PingManager");
    /**
     * Written by updatePing and handlePingResponse; a ConcurrentHashMap allows reads from other
     * threads while ticks write.
     */
    private final Map<UUID, Integer> playerPings = new ConcurrentHashMap<>();
    private final Map<UUID, Long> lastPingTimes = new ConcurrentHashMap<>();
    private final Map<UUID, Long> pingStartTimes = new ConcurrentHashMap<>();
    private UUID currentPingId;
    /**
     * Starts at 0, so the first call with a loaded world always passes the interval check.
     */
    private long lastPingCheck = 0;
    private static final long PING_INTERVAL = 1000; // Проверяем пинг каждую секунду
    
    public void updatePing() {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        // Example: a check at 10 000 ms and a tick at 10 400 ms gives 400 < 1000, so the tick
        // returns and leaves the table untouched.
        if (currentTime - lastPingCheck < PING_INTERVAL) {
            return;
        }
        lastPingCheck = currentTime;
        
        // Получаем информацию о пинге из списка игроков
        class_638 world = client.field_1687;
        if (world == null) return;
        
        Collection<class_640> entries = client.field_1724.field_3944.method_2880();
        for (class_640 entry : entries) {
            if (entry == null) continue;
            
            UUID playerId = entry.method_2966().getId();
            int ping = entry.method_2959();
            // Overwrites the previous value; a player who has left the list keeps their last ping
            // until clear().
            playerPings.put(playerId, ping);
        }
        
        // Если есть активный запрос пинга, проверяем таймаут
        if (currentPingId != null && pingStartTimes.containsKey(currentPingId)) {
            long startTime = pingStartTimes.get(currentPingId);
            long elapsed = currentTime - startTime;
            if (elapsed > 5000) { // 5 секунд таймаут
                currentPingId = null;
                // Clearing the whole map also drops any older start times left by earlier
                // sendPingRequest calls.
                pingStartTimes.clear();
            }
        }
    }
    
    public int getPing(UUID playerId) {
        return playerPings.getOrDefault(playerId, -1);
    }
    
    public int getOwnPing() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null) {
            return getPing(client.field_1724.method_5667());
        }
        return -1;
    }
    
    public Map<UUID, Integer> getAllPings() {
        return new HashMap<>(playerPings);
    }
    
    public void clear() {
        playerPings.clear();
        lastPingTimes.clear();
        pingStartTimes.clear();
        currentPingId = null;
    }
    
    public int getFormattedPing(UUID playerId) {
        int ping = getPing(playerId);
        if (ping == -1) {
            return -1;
        }
        return ping;
    }
    
    public class_2561 getPingText(UUID playerId) {
        int ping = getPing(playerId);
        if (ping == -1) {
            return class_2561.method_43470("Н/Д");
        }
        
        String color;
        // Bands are half-open: 49 ms is in the first band, 50 in the second, 349 in the fourth,
        // and 350 or more in the last.
        if (ping < 50) {
            color = "§a";
        } else if (ping < 100) {
            color = "§e";
        } else if (ping < 200) {
            color = "§6";
        } else if (ping < 350) {
            color = "§c";
        } else {
            color = "§4";
        }
        
        return class_2561.method_43470(color + ping + "ms");
    }
    
    public void sendPingRequest() {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1724 != null) {
            try {
                long sendTime = System.currentTimeMillis();
                // A new id replaces any pending one, so an earlier unanswered request can no
                // longer be completed.
                currentPingId = UUID.randomUUID();
                pingStartTimes.put(currentPingId, sendTime);
                
                class_2535 connection = client.field_1724.field_3944.method_48296();
                if (connection != null) {
                    connection.method_10743(new class_2827(sendTime));
                }
            } catch (Exception e) {
                LOGGER.warn("Не удалось отправить запрос пинга: {}", e.getMessage());
            }
        }
    }
    
    public void handlePingResponse(long pingId) {
        if (currentPingId != null && pingStartTimes.containsKey(currentPingId)) {
            long startTime = pingStartTimes.get(currentPingId);
            long currentTime = System.currentTimeMillis();
            // Example: sent at 2 000 ms and handled at 2 085 ms gives 85; the next list refresh in
            // updatePing can overwrite this value again.
            int ping = (int)(currentTime - startTime);
            
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1724 != null) {
                playerPings.put(client.field_1724.method_5667(), ping);
            }
            
            currentPingId = null;
            pingStartTimes.clear();
        }
    }
}
