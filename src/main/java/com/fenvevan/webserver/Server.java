/*
 * Runs one background listener thread on the loopback address, port 10730, handing each accepted
 * socket to a ServerHandler together with this server and keeping it in clientList. The static
 * start and stop methods guard one shared instance, and the HttpService is held statically so
 * acceptRequest can pass command 1 to downBook. Stopping clears running, then closes the listener.
 * The blocking accept then throws an IOException, and the loop exits at its next check.
 */
package com.fenvevan.webserver;

import com.norveza.service.HttpService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

public class Server extends Thread {
    private ServerSocket listener = null;
    private boolean running = true;
    public LinkedList<Socket> clientList = new LinkedList<Socket>();

    private static Server server = null;
    private static HttpService service;
    
    /**
     * A backlog of 0 makes ServerSocket use its default queue length; an unresolvable host or a
     * busy port throws, and the caller swallows it.
     */
    private Server(String ip, int port, HttpService service) throws IOException {
    	InetAddress ipadr = InetAddress.getByName(ip);
    	
    	this.listener = new ServerSocket(port, 0, ipadr);
        
    	Server.service = service;
    }

    /**
     * Creates the instance only once. If construction fails, server stays null, so a later call
     * can try again.
     */
    public static synchronized void startHttpServer(HttpService service) {
        if (server == null) {
            try {
                server = new Server("127.0.0.1", 10730, service);
                server.start();
            } catch (IOException e) {}
        }
    }
    
    public static synchronized void stopHttpServer() {
        if (server != null) {
        	try {
	        	server.stopServer();
	        	server.interrupt();
        	} catch (Exception e) {}
        	// Cleared outside the try, so the instance is dropped even if stopping throws, and a
        	// later start can create a new one.
        	server = null;
        }
    }

    public void run() {
        while (running) {
            try {
                Socket client = this.listener.accept();
                new ServerHandler(client, this).start();
                // Only IOExceptions keep the loop alive; any other exception ends the thread.
                clientList.add(client);
            } catch (IOException io) {
            } catch (Exception e) {
            	break;
            }
        }
    }

    protected void acceptRequest(int command, String... params) {
        switch (command) {
        case 1:
        	if (params != null && params.length > 0) {
        		service.downBook(params[0]);
        	}
            break;
        default:
            break;
        }
    }

    private void stopServer() {
        running = false;
        try {
			listener.close();
		} catch (IOException e) {}
    }

    protected synchronized void remove(Socket s) {
        clientList.remove(s);
    }
}
