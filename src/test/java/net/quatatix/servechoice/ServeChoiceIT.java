/*
 * Runs the ServeChoice jar named by the plugin system property in a BungeeCord proxy with servers
 * lobby, survival and creative, and checks its /server command by typing lines and reading what is
 * printed. start clears the plugin's folder first, so config keeps the default file the plugin
 * writes itself; reset restores that text and empties both lists after each test. type empties the
 * captured output before each line, so it returns only that line's output.
 */
package net.quatatix.servechoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.md_5.bungee.BungeeCord;

//Loads ServeChoice's jar from plugins/ in the stand-in proxy, as a server owner runs it, and types its commands
public class ServeChoiceIT {

	private static final Path folder = Path.of("plugins/servechoice");
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static BungeeCord proxy;
	private static String config;

	@BeforeAll
	static void start() throws IOException {
		Files.createDirectories(folder);
		for (String file : List.of("config.yml", "noAnywhere.txt", "noFrom.txt")) {
			Files.deleteIfExists(folder.resolve(file));
		}
		// Needs -Dplugin set to the built jar; without it Path.of gets null and start fails.
		Files.copy(Path.of(System.getProperty("plugin")), Path.of("plugins/ServeChoice.jar"), StandardCopyOption.REPLACE_EXISTING);
		// lobby is listed first, so every new player starts there, which the lists and the noFrom
		// check below rely on.
		proxy = new BungeeCord("lobby", "survival", "creative");
		proxy.start();
		config = Files.readString(folder.resolve("config.yml"));
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void reset() throws IOException {
		write("config.yml", config);
		write("noAnywhere.txt", "");
		write("noFrom.txt", "");
	}

	@Test
	void enableWritesTheFilesAndTakesOverServer() {
		assertTrue(config.contains("\ncleanlist: true"));
		assertTrue(Files.exists(folder.resolve("noAnywhere.txt")) && Files.exists(folder.resolve("noFrom.txt")));
		// The command registered as server is the plugin's class, so the proxy's own /server was
		// replaced.
		assertEquals("net.quatatix.servechoice.NoServerHelper", proxy.getPluginManager().getCommands().stream()
				.filter(command -> command.getKey().equals("server")).findFirst().get().getValue().getClass().getName());
	}

	@Test
	void listLeavesOutOwnAndNoAnywhereServersOnlyWhenClean() throws IOException {
		write("noAnywhere.txt", "creative\n");
		// ann is on lobby: lobby is left out as her own server and creative as a noAnywhere
		// server, leaving survival.
		assertTrue(type("ann /server").contains("ann: [ServeChoice] List of servers: survival\n"));
		write("config.yml", "cleanlist: false");
		assertTrue(type("ann /server").contains("ann: [ServeChoice] List of servers: lobby, survival, creative\n"));
	}

	@Test
	void connectMovesThePlayerAndTellsThem() {
		assertTrue(type("bob /server survival").contains("bob: [ServeChoice] You have been connected to Server: survival!"));
		assertEquals("survival", on("bob"));
	}

	@Test
	void refusesUnknownNoAnywhereAndNoFromServers() throws IOException {
		assertTrue(type("cat /server nether").contains("cat: [ServeChoice] The server you entered is not attached to this community!"));
		write("noAnywhere.txt", "creative\n");
		assertTrue(type("cat /server creative").contains("cat: [ServeChoice] You are not allowed to connect to this server using the /server command!"));
		write("noFrom.txt", "lobby\n");
		assertTrue(type("cat /server survival").contains("cat: [ServeChoice] You are not allowed to use this command from this server!"));
		assertEquals("lobby", on("cat"));
	}

	@Test
	void ignoresTheConsole() {
		// This line has no " /", so it goes to the console; an empty result means nothing was sent
		// to the console.
		assertEquals("", type("server lobby"));
	}

	@Test
	void cleanlistThatIsNoBooleanCountsAsTrue() throws IOException {
		write("config.yml", "cleanlist: maybe");
		// maybe is read as true, so only dan's own server lobby is left out.
		assertTrue(type("dan /server").contains("dan: [ServeChoice] List of servers: survival, creative\n"));
	}

	@Test
	void saysSoWhenNoServerIsLeftToList() throws IOException {
		write("noAnywhere.txt", "survival\ncreative\n");
		assertTrue(type("eve /server").contains("eve: [ServeChoice] List of servers: No servers are accessible by this command!"));
	}

	private static String type(String line) {
		out.reset();
		proxy.type(line);
		return out.toString();
	}

	private static String on(String player) {
		return proxy.getPlayer(player).getServer().getInfo().getName();
	}

	private static void write(String file, String text) throws IOException {
		Files.writeString(folder.resolve(file), text);
	}
}
