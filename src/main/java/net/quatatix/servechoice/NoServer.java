package net.quatatix.servechoice;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Scanner;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.command.CommandServer;

/**
 * BungeeCord plugin that replaces /server and reads its lists from plugins/servechoice, with every
 * file re-read on each call.
 */
public class NoServer extends Plugin{
	
	/**
	 * Shared by every static method and reassigned before each read, so its value only matters
	 * within one call.
	 */
	private static File file;

	
	public void onEnable(){
		System.out.println("[ServeChoice] has been enabled! Beginning start up scripts!");
		// Files are created before the command is registered, so the list readers find them on
		// first use.
		fileIgnit();//Starts our Config files
		ProxyServer.getInstance().getPluginManager().unregisterCommand(new CommandServer());//Unregisters /Server
		ProxyServer.getInstance().getPluginManager().registerCommand(this, new NoServerHelper());//Registers the replacement /Server
	}
	
	public void onDisable(){
		
	}
	
	
	public void fileIgnit() {
		try {
			file = new File("plugins/servechoice/config.yml");
			if (!file.exists()) {
				System.out.println("[ServeChoice] config.yml does not Exists! Creating it now!");
				File dir = new File("plugins/servechoice/");
				dir.mkdirs();
				file.createNewFile();
				System.out.println("[ServeChoice] Giving config.yml defaults!");
				// The file was just created empty, so appending writes the defaults from the
				// start.
				PrintWriter writer = new PrintWriter(new FileWriter(file, true));
				
				writer.println("#Thank you for choosing ServeChoice by: pluginauthor!!");
				writer.println("#Thanks to proxydev for this amazing creation!");
				writer.println("#Please feel free to ask me questions on my SpigotMC.org thread!");
				writer.println("#If you want to talk to me directly, come find me at community.example!");
				writer.println();
				writer.println("#Remove blacklisted servers from /server list?");
				writer.println("#Expected value is a boolean!");
				// getCleanList expects this exact key followed by a colon and the value on the
				// same line.
				writer.println("cleanlist: true");
				
				writer.close();
			} else {
				System.out.println("[ServeChoice] config.yml Exists! Lets go to work!");
			}

			file = new File("plugins/servechoice/noAnywhere.txt");
			if (!file.exists()) {
				System.out.println("[ServeChoice] noAnywhere.txt does not Exists! Creating it now!");
				File dir = new File("plugins/servechoice/");
				dir.mkdirs();
				file.createNewFile();
			} else {
				System.out.println("[ServeChoice] noAnywhere.txt Exists! Lets go to work!");
			}
			
			file = new File("plugins/servechoice/noFrom.txt");
			if (!file.exists()) {
				System.out.println("[ServeChoice] noFrom.txt does not Exists! Creating it now!");
				File dir = new File("plugins/servechoice/");
				dir.mkdirs();
				file.createNewFile();
			} else {
				System.out.println("[ServeChoice] noFrom.txt Exists! Lets go to work!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("[ServeChoice] This error was caused by ServeChoice! Please report this to pluginauthor on Spigotmc.com!");
		}
	} // Ignites/Creates files, folders, and directories
	
	/**
	 * Only the first line containing "cleanlist:" counts. A missing key or a non-boolean value
	 * gives true.
	 */
	private static boolean getCleanList() {
		boolean result = true;
		
		file = new File("plugins/servechoice/config.yml");//Just to make sure, I recreate the file here
		
		Scanner sc = null;//Sets my scaner call
		try{
			sc = new Scanner(file);//Tries to scan the file
		}catch(Exception e){
			System.out.println("[ServeChoice] This error was caused by ServeChoice! Please report this to pluginauthor on Spigotmc.com!");
		}

		while(sc.hasNext()){//While it has another line to read
			String checking = sc.nextLine();//Reads the next line
			if(!(checking.contains("cleanlist:"))){
				continue;//Skips lines without the cleanlist key
			}
			String[] n = checking.split(":");
			
			// For example, "cleanlist:  TRUE" splits into "cleanlist" and "  TRUE", which becomes
			// "TRUE" and parses as true.
			n[1] = n[1].replaceAll(" ", "");//Removes all spaces from the value
			if(n[1].equalsIgnoreCase("true")||n[1].equalsIgnoreCase("false")){//Ensures that the value is a boolean
				result = Boolean.parseBoolean(n[1]);//if so I will parse the value to a result
			}else{
				System.out.println("[ServeChoice] Failue in config.yml! Expected: true/false! Got: " + n[1] + "! Returning true as default!");//Else I will return a failure
				result = true;
			}
			break;
		}
		sc.close();//Closes the scanner
		
		return result;
	}//Returns a boolean if you want your server list cleaned of all noAnywhere servers!


	
	public static String getCleanServerList(ProxiedPlayer player){//Returns a list of server accessible from a player
		Map<String, ServerInfo> servers = BungeeCord.getInstance().config.getServers();//Gets servers form Bungee Config files.
		StringBuilder serverList = new StringBuilder();
		String last = "";
		
		boolean clean = getCleanList();
		
		try {
			for (String server : servers.keySet()) {//Cycles through every configured server
				// With clean off, every configured server is listed. With it on, the player's
				// current server and any noAnywhere entry are skipped, and the file is re-read
				// once per server.
				if ((server.equalsIgnoreCase(player.getServer().getInfo().getName()))&&clean||(clean&&!(serveYes(server)))) {
				}else{
					serverList.append(server);//If the server meets correct standards
					serverList.append(", ");//It will append the server to the string
				}
			}
			
			// This turns "lobby, survival, " into "lobby, survival". With nothing appended, the
			// length is 0 and the negative length throws, which the catch below turns into the "No
			// servers" message.
			serverList.setLength(serverList.length() - 2);//Removes the last comma
			
			last = serverList.toString();//Stringifies the string that you just rebuilt
		} catch (StringIndexOutOfBoundsException e) {//Error checks for strings out of range
			last =  ChatColor.RED + "No servers are accessible by this command!";//Returns a none value.
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("[ServeChoice] This error was caused by ServeChoice! Please report this to pluginauthor on Spigotmc.com!");
		}
		// After any other exception, last stays empty and only the colour code is returned.
		return ChatColor.BLUE + last;
	}
	
	/**
	 * Each line of noFrom.txt is one server name, matched against the whole line ignoring case but
	 * not spaces. An empty file allows every server.
	 */
	public static boolean noFrom(String server){//true: you may do command; false: You may not
		boolean status = true;//Starts the status
		
		file = new File("plugins/servechoice/noFrom.txt");
		
		Scanner sc = null;//Scans the file
		
		try{
			sc = new Scanner(file);//Opens the file for reading
		}catch(Exception e){
			System.out.println("[ServeChoice] This error was caused by ServeChoice! Please report this to pluginauthor on Spigotmc.com!");
		}

		while(sc.hasNext()){//WHILE HAS ANOTHER LINE
			String checking = sc.nextLine();
			
			if(server.equalsIgnoreCase(checking)){//Checks if the server is listed
				status = false;//Returns a deny
				break;
			}
		}
		sc.close();//ends scaner
		return status;
	}
	
	/**
	 * This uses the same line matching as noFrom, but against noAnywhere.txt, which lists servers
	 * that can be neither listed nor joined.
	 */
	public static boolean serveYes(String server){//true: do command, false: Don't do command
		boolean status = true;
		
		file = new File("plugins/servechoice/noAnywhere.txt");
		
		Scanner sc = null;
		
		try{
			sc = new Scanner(file);
		}catch(Exception e){
			System.out.println("[ServeChoice] This error was caused by ServeChoice! Please report this to pluginauthor on Spigotmc.com!");
		}

		while(sc.hasNext()){
			String checking = sc.nextLine();
			
			if(server.equalsIgnoreCase(checking)){
				status = false;
				break;
			}
		}
		
		sc.close();
		return status;
	}
}
