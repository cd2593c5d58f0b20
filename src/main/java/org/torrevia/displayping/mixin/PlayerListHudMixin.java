/*
 * Injects at the return of class_355's getPlayerName and appends a bracketed ping after each name,
 * colored by the same bands as PingManager.getPingText, whenever the manager has a value for that
 * entry's UUID. It reaches the manager through Displayping.getInstance(), so it relies on
 * onInitializeClient having run first. For entries without a value, the return value is left
 * unchanged.
 */
package org.torrevia.displayping.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.torrevia.displayping.Displayping;
import org.torrevia.displayping.PingManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public class PlayerListHudMixin {
    @Inject(method = "getPlayerName", at = @At("RETURN"), cancellable = true)
    private void addPingToPlayerName(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        // The manager is looked up on every call instead of being cached, so the mixin always uses
        // the one Displayping currently holds.
        PingManager pingManager = Displayping.getInstance().getPingManager();
        int ping = pingManager.getPing(entry.method_2966().getId());
        
        // Показываем пинг только для игроков с известным пингом
        if (ping != -1) {
            String colorCode;
            if (ping < 50) {
                colorCode = "§a";
            } else if (ping < 100) {
                colorCode = "§e";
            } else if (ping < 200) {
                colorCode = "§6";
            } else if (ping < 350) {
                colorCode = "§c";
            } else {
                colorCode = "§4";
            }
            
            // Получаем оригинальный текст
            class_2561 original = cir.getReturnValue();
            
            // Создаем новый текст с пингом
            class_2561 pingText = class_2561.method_43470(" §7[" + colorCode + ping + "ms§7]");
            
            // Добавляем пинг к оригинальному тексту
            cir.setReturnValue(class_2561.method_43470("").method_10852(original).method_10852(pingText));
        }
    }
}
