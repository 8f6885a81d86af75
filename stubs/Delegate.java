// Stand-in for the client that delegates a session to C, a program not in this repository.
import sj.runtime.SJProtocol;
import sj.runtime.SJServerAddress;
import sj.runtime.net.SJRSocket;
import sj.runtime.net.SJSocket;

class Delegate {
    public static void main(String[] args) throws Exception {
        SJSocket s1 = SJRSocket.create(SJServerAddress.create(new SJProtocol("begin.?(String).?(String)"), args[0], Integer.parseInt(args[1])));
        SJSocket s2 = SJRSocket.create(SJServerAddress.create(new SJProtocol("begin.!(?(String).?(String))"), args[2], Integer.parseInt(args[3])));
        try {
            s1.request();
            s2.request();
            // delegate the s1 session to C over s2
            s2.sendSession(s1, "?(String).?(String)");
        }
        finally {
            s2.close(-1);
            s1.close(-1);
        }
    }
}
