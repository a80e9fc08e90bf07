package net.quatatix.servechoice;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

/**
 * This takes the "server" name in place of the built-in command. No permission is passed to the
 * constructor.
 */
public class NoServerHelper extends Command {
	
	public static String prefix = ChatColor.LIGHT_PURPLE + "[ServeChoice] ";
	
	public NoServerHelper() {
		super("server");
	}
	
	public void execute(CommandSender sender, String[] args) {
		// Console and other non-player senders get no reply.
		if(!(sender instanceof ProxiedPlayer)){
			return;
		}
		
		System.out.println("[ServeChoice] Player: " + sender.getName() + " has issued command /server... Checking...");
		
		ProxiedPlayer player = (ProxiedPlayer) sender;
		
		// This is checked before any arguments, so a listed origin server blocks both listing and
		// connecting.
		if(!(NoServer.noFrom(player.getServer().getInfo().getName()))){
			player.sendMessage(prefix + ChatColor.RED + "You are not allowed to use this command from this server!");
			System.out.println("[ServeChoice] Returning not allowed form this server to Player: " + sender.getName());
			return;
		}
		

		if (args.length == 0) {
			player.sendMessage(prefix + ChatColor.GOLD + "List of servers: " + ChatColor.BLUE + NoServer.getCleanServerList(player));
			System.out.println("[ServeChoice] Returning list of servers to Player: " + sender.getName());
		} else {//if it does for sure have a server in it, it will open
			// Only the first argument is used and any extra arguments are ignored.
			ServerInfo server = BungeeCord.getInstance().getServerInfo(args[0]);//set the server
			if (server == null) {
				player.sendMessage(prefix + ChatColor.RED + "The server you entered is not attached to this community!");
				//gets the server, and makes sure not null, else returns not found
				System.out.println("[ServeChoice] Returning server not found to Player: " + sender.getName());
				return;
			}
			
			// The check uses the configured name rather than the typed text.
			if(!NoServer.serveYes(server.getName())){//denies servers listed in noAnywhere.txt
				
				player.sendMessage(prefix + ChatColor.RED + "You are not allowed to connect to this server using the /server command!");
				System.out.println("[ServeChoice] Returning server denial to Player: " + sender.getName());
				return;
			}

			player.connect(server);//if made it through it will connect the player
			System.out.println("[ServeChoice] Connecting Player: " + sender.getName() + " to Server: " + server.getName());
			// The message is sent without waiting for the result of the connection.
			player.sendMessage(prefix + ChatColor.GREEN + "You have been connected to Server: " + server.getName() + "!");//And sends message
		}
	}
}
