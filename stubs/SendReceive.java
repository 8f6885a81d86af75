// Stand-in for A's first server, a program not in this repository: begin.!(String).?(String).
import sj.runtime.SJProtocol;
import sj.runtime.net.SJRServerSocket;
import sj.runtime.net.SJServerSocket;
import sj.runtime.net.SJSocket;

class SendReceive {
    public static void main(String[] args) throws Exception {
        SJServerSocket server = SJRServerSocket.create(new SJProtocol("begin.!(String).?(String)"), Integer.parseInt(args[0]));
        SJSocket s = null;
        try {
            s = server.accept();
            s.send("Hello from B!");
            System.out.println("Received: " + s.receive());
        }
        finally {
            if (s != null) {
                s.close(-1);
            }
            server.close();
        }
    }
}
