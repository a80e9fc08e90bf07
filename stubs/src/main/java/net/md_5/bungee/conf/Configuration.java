//Stand-in for the BungeeCord proxy's configuration, which is not served: just its servers, in the order they were added
package net.md_5.bungee.conf;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;

public class Configuration implements ProxyConfig {

	private final Map<String, ServerInfo> servers = new LinkedHashMap<>();

	public Map<String, ServerInfo> getServers() { return servers; }
	/**
	 * Each setting is a fixed 0, false, empty or null, where BungeeCord gives its configured
	 * value; only servers change.
	 */
	public int getTimeout() { return 0; }
	public String getUuid() { return ""; }
	public Collection<ListenerInfo> getListeners() { return List.of(); }
	public boolean isOnlineMode() { return false; }
	public boolean isLogCommands() { return false; }
	public int getRemotePingCache() { return 0; }
	public int getPlayerLimit() { return 0; }
	public Collection<String> getDisabledCommands() { return List.of(); }
	public int getServerConnectTimeout() { return 0; }
	public int getRemotePingTimeout() { return 0; }
	public int getThrottle() { return 0; }
	public boolean isIpForward() { return false; }
	public String getFavicon() { return null; }
	public Favicon getFaviconObject() { return null; }
}
