/*
 * Declares one party's operations on a session: connecting, exchanging objects, passing a whole
 * session to the peer, and closing.
 */
package sj.runtime.net;

import java.io.IOException;

/**
 * One party's end of a session.
 */
public interface SJSocket {
    void request() throws IOException;

    void send(Object message) throws IOException;

    Object receive() throws IOException, ClassNotFoundException;

    void sendSession(SJSocket session, String type) throws IOException, ClassNotFoundException;

    SJSocket receiveSession(String type) throws IOException, ClassNotFoundException;

    void close(int i) throws IOException;
}
