// Stand-in for Minecraft's ServerStatsCounter: a server player's statistics (kept in memory, not written to disk).
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
}
