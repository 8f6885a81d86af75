// Stand-in for A's second server, a program not in this repository: begin.?(String).?(?(String).!(String)).
import sj.runtime.SJProtocol;
import sj.runtime.net.SJRServerSocket;
import sj.runtime.net.SJServerSocket;
import sj.runtime.net.SJSocket;

class ReceiveDelegation {
    public static void main(String[] args) throws Exception {
        SJServerSocket server = SJRServerSocket.create(new SJProtocol("begin.?(String).?(?(String).!(String))"), Integer.parseInt(args[0]));
        SJSocket s = null;
        SJSocket delegated = null;
        try {
            s = server.accept();
            System.out.println("Received: " + s.receive());
            delegated = s.receiveSession("?(String).!(String)");
            System.out.println("Received: " + delegated.receive());
            delegated.send("Hello from C!");
        }
        finally {
            if (delegated != null) {
                delegated.close(-1);
            }
            if (s != null) {
                s.close(-1);
            }
            server.close();
        }
    }
}
