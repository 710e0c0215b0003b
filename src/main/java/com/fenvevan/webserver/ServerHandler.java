/*
 * Handles one accepted socket on its own thread. It reads only the first request line and pulls a
 * numeric cmd and any number of param values from its query string. It then writes an empty 200
 * response and passes the command and params to the server. Headers and body are never read. The
 * finally block always closes the socket and tells the server to remove it, whether parsing
 * succeeded or threw.
 */
package com.fenvevan.webserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves one connection: reads an HTTP GET like /?cmd=1&param=URL-encoded-value, answers 200 and
 * hands the command with its params to the server.
 */
public class ServerHandler extends Thread {
    private final Socket client;
    private final Server server;

    public ServerHandler(Socket client, Server server) {
        this.client = client;
        this.server = server;
    }

    public void run() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            // Stays -1 when cmd is missing or not an integer, and -1 is still passed on to
            // acceptRequest.
            int command = -1;
            List<String> params = new ArrayList<String>();
            if (requestLine != null) {
                String[] parts = requestLine.split(" ");
                // parts[1] is the request target; e.g. "GET /?cmd=3&param=a%20b&param=c HTTP/1.1"
                // gives command 3 and params ["a b", "c"].
                int q = parts.length > 1 ? parts[1].indexOf('?') : -1;
                if (q >= 0) {
                    for (String pair : parts[1].substring(q + 1).split("&")) {
                        int eq = pair.indexOf('=');
                        // Pairs without '=' are skipped; repeated param keys are all kept, in
                        // request order.
                        if (eq < 0) {
                            continue;
                        }
                        String name = pair.substring(0, eq);
                        String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                        if ("cmd".equals(name)) {
                            try {
                                command = Integer.parseInt(value);
                            } catch (NumberFormatException e) {}
                        } else if ("param".equals(name)) {
                            params.add(value);
                        }
                    }
                }
            }
            OutputStream out = client.getOutputStream();
            // The response goes out before acceptRequest runs, so the client sees 200 whatever the
            // command then does.
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            out.flush();
            server.acceptRequest(command, params.toArray(new String[params.size()]));
        } catch (Exception e) {
        } finally {
            try {
                client.close();
            } catch (IOException e) {}
            server.remove(client);
        }
    }
}
