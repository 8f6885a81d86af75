// Stand-in for the server whose session is delegated to C, a program not in this repository: begin.!(String).!(String).
import sj.runtime.SJProtocol;
import sj.runtime.net.SJRServerSocket;
import sj.runtime.net.SJServerSocket;
import sj.runtime.net.SJSocket;

class SendSend {
    public static void main(String[] args) throws Exception {
        SJServerSocket server = SJRServerSocket.create(new SJProtocol("begin.!(String).!(String)"), Integer.parseInt(args[0]));
        SJSocket s = null;
        try {
            s = server.accept();
            s.send(args[1]);
            s.send(args[2]);
        }
        finally {
            if (s != null) {
                s.close(-1);
            }
            server.close();
        }
    }
}
