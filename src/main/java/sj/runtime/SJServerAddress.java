package sj.runtime;

/**
 * Where a client requests a session of the given protocol.
 */
public class SJServerAddress {
    public final SJProtocol protocol;
    public final String host;
    public final int port;

    private SJServerAddress(SJProtocol protocol, String host, int port) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
    }

    /**
     * Nothing is resolved or checked here; a bad host or port fails only at request.
     */
    public static SJServerAddress create(SJProtocol protocol, String host, int port) {
        return new SJServerAddress(protocol, host, port);
    }
}
