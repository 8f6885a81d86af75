package sj.runtime.net;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;
import sj.runtime.SJProtocol;
import sj.runtime.SJServerAddress;

/**
 * A session over one TCP connection, carrying Java objects; a session can be delegated to another party.
 */
public class SJRSocket implements SJSocket {
    // The runtime's own notices for delegation: no message can equal them.
    private enum Notice { SESSION, MOVED, ACKNOWLEDGED, ENDED }

    private final SJProtocol protocol;
    private SJServerAddress address;
    private Socket socket;
    private ObjectOutputStream out;
    private ObjectInputStream in;
    // A received session: what its other party sent before the move, and the port where it reconnects.
    private final LinkedList<Object> forwarded = new LinkedList<Object>();
    private ServerSocket moved;

    SJRSocket(SJProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * Only keeps the address; request() opens the connection.
     */
    public static SJSocket create(SJServerAddress address) {
        SJRSocket socket = new SJRSocket(address.protocol);
        socket.address = address;
        return socket;
    }

    void start(Socket socket) throws IOException {
        this.socket = socket;
        out = new ObjectOutputStream(socket.getOutputStream());
        // Flushed before the input stream is made, whose constructor blocks reading the peer's
        // header; otherwise both ends would deadlock.
        out.flush();
        in = new ObjectInputStream(socket.getInputStream());
    }

    public void request() throws IOException {
        start(new Socket(address.host, address.port));
    }

    // A received session starts when its other party connects to the port it was moved to.
    private void connect() throws IOException {
        // Blocks until the other party reconnects; the port serves that one connection only.
        if (moved != null) {
            start(moved.accept());
            moved.close();
            moved = null;
        }
    }

    public void send(Object message) throws IOException {
        connect();
        out.writeObject(message);
        out.flush();
    }

    public Object receive() throws IOException, ClassNotFoundException {
        if (!forwarded.isEmpty()) {
            return forwarded.removeFirst();
        }
        connect();
        Object message = in.readObject();
        // Enum constants keep their identity through serialization, so == matches the notices.
        if (message == Notice.MOVED) {
            InetAddress host = (InetAddress) in.readObject();
            int port = (Integer) in.readObject();
            // Follows every earlier message on the old connection, so all of them are forwarded
            // first.
            send(Notice.ACKNOWLEDGED);
            socket.close();
            // Blocks until the receiving party first uses the session, since it accepts only then.
            start(new Socket(host, port));
            return receive();
        }
        return message;
    }

    public void sendSession(SJSocket session, String type) throws IOException, ClassNotFoundException {
        SJRSocket delegated = (SJRSocket) session;
        send(Notice.SESSION);
        Object port = receive();
        delegated.send(Notice.MOVED);
        delegated.send(socket.getInetAddress());
        delegated.send(port);
        // The other party's close reads to end of stream; without this both ends would wait.
        delegated.socket.shutdownOutput();
        Notice end = Notice.ENDED;
        try {
            // End of stream instead of an acknowledgment means the other party closed without
            // reconnecting.
            for (Object message = delegated.receive(); message != Notice.ACKNOWLEDGED; message = delegated.receive()) {
                send(message);
            }
            end = Notice.ACKNOWLEDGED;
        }
        catch (EOFException e) {
        }
        send(end);
        delegated.socket.close();
        // A later close of the delegated session then does nothing.
        delegated.socket = null;
    }

    public SJSocket receiveSession(String type) throws IOException, ClassNotFoundException {
        receive(); // the notice that a session follows
        SJRSocket session = new SJRSocket(new SJProtocol(type));
        session.moved = new ServerSocket(0);
        send(session.moved.getLocalPort());
        Object message = receive();
        while (message != Notice.ACKNOWLEDGED && message != Notice.ENDED) {
            session.forwarded.add(message);
            message = receive();
        }
        // Ended: no reconnection comes, so the session holds only the forwarded messages.
        if (message == Notice.ENDED) {
            session.moved.close();
            session.moved = null;
        }
        return session;
    }

    // Stops writing and reads on to the peer's end, so that nothing the peer sent is lost.
    // A received session first takes its other party's pending reconnection.
    public void close(int i) throws IOException {
        connect();
        if (socket != null) {
            socket.shutdownOutput();
            InputStream rest = socket.getInputStream();
            while (rest.read() != -1) {
            }
            socket.close();
        }
    }
}
