//Stand-in for the BungeeCord proxy program, which is not served: it loads the plug-ins in ./plugins through the API's PluginManager,
//keeps the servers named on its command line, and takes typed lines as player chat or console commands. No network.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.command.CommandServer;
import net.md_5.bungee.conf.Configuration;

public class BungeeCord extends ProxyServer {

	public final Configuration config = new Configuration();
	private final Logger logger = Logger.getLogger("BungeeCord");
	private final PluginManager pluginManager;
	private final Map<String, ProxiedPlayer> players = new HashMap<>();
	private final CommandSender console = stand(CommandSender.class, (p, m, a) -> switch (m.getName()) {
		case "getName" -> "CONSOLE";
		case "hasPermission" -> true;
		default -> tell("", m, a);
	});

	public static void main(String[] args) throws Exception {
		BungeeCord proxy = new BungeeCord(args);//The servers are the arguments, the first is where players land
		proxy.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			proxy.type(line);
		}
	}

	public BungeeCord(String... servers) {
		ProxyServer.setInstance(this);
		for (String name : servers) {
			config.getServers().put(name, constructServerInfo(name, (SocketAddress) null, "", false));
		}
		pluginManager = new PluginManager(this);
		pluginManager.registerCommand(null, new CommandServer());//The stock /server, as the proxy has it
	}

	public static BungeeCord getInstance() {
		return (BungeeCord) ProxyServer.getInstance();
	}

	public void start() {
		getPluginsFolder().mkdirs();
		pluginManager.detectPlugins(getPluginsFolder());
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}

	public void type(String line) {//"NAME /COMMAND ARGS..." is a player's chat, any other line the console's
		String[] chat = line.split(" /", 2);
		if (chat.length == 2 && !chat[0].contains(" ")) {
			pluginManager.dispatchCommand(players.computeIfAbsent(chat[0], this::join), chat[1]);
		} else {
			pluginManager.dispatchCommand(console, line);
		}
	}

	private ProxiedPlayer join(String name) {//A player on the first server, who can be moved and told things
		ServerInfo[] on = {config.getServers().values().iterator().next()};
		Server server = stand(Server.class, (p, m, a) -> on[0]);
		return stand(ProxiedPlayer.class, (p, m, a) -> switch (m.getName()) {
			case "getName" -> name;
			case "getServer" -> server;
			// Unlike BungeeCord, connect moves the player at once, with no connection, event or
			// message sent.
			case "connect" -> on[0] = (ServerInfo) a[0];
			// Other player methods, hasPermission among them, answer null here, so one with a
			// primitive result throws NullPointerException rather than giving an answer.
			default -> tell(name + ": ", m, a);
		});
	}

	private static Object tell(String to, Method method, Object[] args) {//Prints what a sender is sent, without its colours
		if (method.getName().equals("sendMessage")) {
			System.out.println(to + ChatColor.stripColor(String.valueOf(args[0])));
		}
		return null;
	}

	private static <T> T stand(Class<T> type, InvocationHandler answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, answers));
	}

	public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
		// Every method of this ServerInfo answers with the name, so getName works as in BungeeCord
		// but the address, motd and restriction are dropped, and a method with another return type
		// throws ClassCastException.
		return stand(ServerInfo.class, (p, m, a) -> name);
	}

	public Map<String, ServerInfo> getServers() { return config.getServers(); }
	public ServerInfo getServerInfo(String name) { return getServers().get(name); }
	public PluginManager getPluginManager() { return pluginManager; }
	public ProxyConfig getConfig() { return config; }
	public Logger getLogger() { return logger; }
	public CommandSender getConsole() { return console; }
	public File getPluginsFolder() { return new File("plugins"); }
	public Collection<String> getDisabledCommands() { return config.getDisabledCommands(); }
	public Collection<ProxiedPlayer> getPlayers() { return players.values(); }
	public ProxiedPlayer getPlayer(String name) { return players.get(name); }
	/**
	 * Always null here, where BungeeCord finds the connected player by UUID.
	 */
	public ProxiedPlayer getPlayer(UUID uuid) { return null; }
	public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return constructServerInfo(name, (SocketAddress) address, motd, restricted); }
	public String getName() { return "BungeeCord"; }
	public String getVersion() { return "stand-in"; }
	public String getTranslation(String name, Object... args) { return name; }
	public ConfigurationAdapter getConfigurationAdapter() { return null; }
	public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
	public ReconnectHandler getReconnectHandler() { return null; }
	public void setReconnectHandler(ReconnectHandler handler) { }
	/**
	 * Shutting down does nothing here, where BungeeCord stops the proxy.
	 */
	public void stop() { }
	public void stop(String reason) { }
	public void registerChannel(String channel) { }
	public void unregisterChannel(String channel) { }
	public Collection<String> getChannels() { return List.of(); }
	public String getGameVersion() { return ""; }
	public int getProtocolVersion() { return 0; }
	public TaskScheduler getScheduler() { return null; }
	public int getOnlineCount() { return players.size(); }
	public void broadcast(String message) { }
	public void broadcast(BaseComponent... message) { }
	public void broadcast(BaseComponent message) { }
	public Collection<ProxiedPlayer> matchPlayer(String name) { return List.of(); }
	public Title createTitle() { return null; }
	public Unsafe unsafe() { return null; }
}
