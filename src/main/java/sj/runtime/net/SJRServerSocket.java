/*
 * Binds a TCP server socket on the given port as soon as it is created. Each accept waits for the
 * next connection and wraps it in a session end carrying this server's protocol. The session's
 * object streams are set up before it is returned.
 */
package sj.runtime.net;

import java.io.IOException;
import java.net.ServerSocket;
import sj.runtime.SJProtocol;

/**
 * A server socket that accepts sessions of one protocol on a port.
 */
public class SJRServerSocket implements SJServerSocket {
    private final SJProtocol protocol;
    private final ServerSocket server;

    private SJRServerSocket(SJProtocol protocol, int port) throws IOException {
        this.protocol = protocol;
        // The port is bound here, so a port already in use makes create throw an IOException.
        this.server = new ServerSocket(port);
    }

    public static SJServerSocket create(SJProtocol protocol, int port) throws IOException {
        return new SJRServerSocket(protocol, port);
    }

    public SJSocket accept() throws IOException {
        SJRSocket socket = new SJRSocket(protocol);
        // start reads the peer's stream header, so accept returns only once the client has opened
        // its own object streams.
        socket.start(server.accept());
        return socket;
    }

    public void close() throws IOException {
        server.close();
    }
}
