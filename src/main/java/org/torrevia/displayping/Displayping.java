/*
 * Client entry point that creates one PingManager, refreshes it at the end of every client tick
 * and clears its stored pings when the client stops. The object keeps itself in a static field, so
 * other code such as the player list mixin can reach the manager through getInstance(). That field
 * is null until onInitializeClient has run.
 */
package org.torrevia.displayping;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Displayping implements ClientModInitializer {
    public static final String MOD_ID = "displayping";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static Displayping instance;
    private PingManager pingManager;
    
    @Override
    public void onInitializeClient() {
        instance = this;
        LOGGER.info("Display Ping мод инициализирован!");
        
        pingManager = new PingManager();
        
        // The null check covers ticks that fire before the manager is assigned, and updatePing
        // throttles itself to once a second.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (pingManager != null) {
                pingManager.updatePing();
            }
        });
        
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            if (pingManager != null) {
                pingManager.clear();
            }
        });
    }
    
    public static Displayping getInstance() {
        return instance;
    }
    
    public PingManager getPingManager() {
        return pingManager;
    }
}
