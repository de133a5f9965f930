// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.persistence;

/** P is the stored primitive type and C the type the caller works with. */
public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>() {
    };
}
