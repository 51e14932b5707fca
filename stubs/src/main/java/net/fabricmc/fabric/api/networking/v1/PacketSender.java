// Stand-in for Fabric API's PacketSender: only the type a join event passes along (null here; nothing is sent through it).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
