/*
 * Holds one loot option: a material, an amount range from minAmount to maxAmount, a chance and a
 * weight.
 */
package ru.zenritra.survivalloot.loot;

import org.bukkit.Material;

public record LootEntry(Material material, int minAmount, int maxAmount, double chance, double weight) {
}
