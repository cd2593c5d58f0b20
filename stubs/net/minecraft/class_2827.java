// Stand-in for the game's ping packet.
package net.minecraft;

public record class_2827(long startTime) {
}
