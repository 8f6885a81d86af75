package sj.runtime.net;

import java.io.IOException;

/**
 * Where a server accepts sessions.
 */
public interface SJServerSocket {
    /**
     * Each call yields a new session for the next connecting client.
     */
    SJSocket accept() throws IOException;

    void close() throws IOException;
}
