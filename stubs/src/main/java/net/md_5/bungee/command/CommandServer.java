//Stand-in for the BungeeCord proxy's stock /server command, which is not served: ServeChoice takes it off and puts its own in
package net.md_5.bungee.command;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

public class CommandServer extends Command {

	public CommandServer() {
		super("server", "bungeecord.command.server");
	}

	/**
	 * Empty here, while BungeeCord's lists or switches servers.
	 */
	public void execute(CommandSender sender, String[] args) {
	}
}
