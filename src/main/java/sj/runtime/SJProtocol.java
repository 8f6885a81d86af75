package sj.runtime;

/**
 * A session type, as the SessionJ compiler encoded it: kept, not decoded or checked.
 */
public class SJProtocol {
    private final String encoded;

    /**
     * Any string, null included, is accepted as is.
     */
    public SJProtocol(String encoded) {
        this.encoded = encoded;
    }
}
