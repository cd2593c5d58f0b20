// Stand-in for the game's launcher: loads the mod, joins a world of the given players, ticks, prints the Tab list and stops.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_746;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class Main {
    private static final JsonObject MOD = read("fabric.mod.json");
    private static final List<Method> PLAYER_NAME_INJECTS = injects("getPlayerName");

    /**
     * Plays one scripted session from name:latency arguments, where the game's launcher would
     * start the real client.
     */
    public static void main(String[] args) throws Exception {
        loadMods();
        class_310 client = joinWorld(args);
        client.tick();
        class_355 hud = new class_355();
        for (class_640 row : client.field_1724.field_3944.method_2880()) {
            System.out.println(playerName(hud, row).getString());
        }
        client.stop();
    }

    public static void loadMods() throws ReflectiveOperationException {
        for (JsonElement entrypoint : MOD.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) create(Class.forName(entrypoint.getAsString()))).onInitializeClient();
        }
    }

    /**
     * Ids are name-based UUIDs, so a given name always maps to the same id.
     */
    public static class_310 joinWorld(String... players) {
        List<class_640> playerList = new ArrayList<>();
        for (String player : players) {
            String[] nameAndLatency = player.split(":");
            UUID id = UUID.nameUUIDFromBytes(nameAndLatency[0].getBytes(StandardCharsets.UTF_8));
            playerList.add(new class_640(new GameProfile(id, nameAndLatency[0]), Integer.parseInt(nameAndLatency[1])));
        }
        class_310 client = new class_310();
        client.field_1724 = new class_746(new class_634(playerList, new class_2535()), playerList.get(0).method_2966().getId());
        client.field_1687 = new class_638();
        return client;
    }

    public static class_2561 playerName(class_355 hud, class_640 row) throws Exception {
        class_2561 name = hud.getPlayerName(row);
        for (Method method : PLAYER_NAME_INJECTS) {
            CallbackInfoReturnable<class_2561> cir = new CallbackInfoReturnable<>("getPlayerName", method.getAnnotation(Inject.class).cancellable(), name);
            method.invoke(create(method.getDeclaringClass()), row, cir);
            name = cir.getReturnValue();
        }
        return name;
    }

    private static List<Method> injects(String target) {
        List<Method> injects = new ArrayList<>();
        for (JsonElement config : MOD.getAsJsonArray("mixins")) {
            JsonObject mixins = read(config.getAsString());
            for (JsonElement mixin : mixins.getAsJsonArray("client")) {
                try {
                    for (Method method : Class.forName(mixins.get("package").getAsString() + "." + mixin.getAsString()).getDeclaredMethods()) {
                        Inject inject = method.getAnnotation(Inject.class);
                        if (inject != null && Arrays.asList(inject.method()).contains(target)) {
                            method.setAccessible(true);
                            injects.add(method);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return injects;
    }

    private static Object create(Class<?> type) throws ReflectiveOperationException {
        return type.getDeclaredConstructor().newInstance();
    }

    private static JsonObject read(String resource) {
        try (Reader reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
