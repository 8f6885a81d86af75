/*
 * Runs the session programs against each other in one JVM to test delegation. Each server program
 * gets its own thread, and the client runs on the test thread. The test then checks the captured
 * standard output and the exceptions the server threads recorded. Output is redirected into a
 * buffer before each test and restored after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import sj.runtime.SJProtocol;
import sj.runtime.net.SJRServerSocket;
import sj.runtime.net.SJServerSocket;
import sj.runtime.net.SJSocket;

public class DelegationTest {
    interface Program {
        void run() throws Exception;
    }

    private final PrintStream original = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Synchronized because server threads add to it while they run. The test thread reads it only
     * after joining them, since those threads cannot fail the test themselves.
     */
    private final List<Throwable> failures = Collections.synchronizedList(new ArrayList<Throwable>());

    @Before
    public void capture() {
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restore() {
        System.setOut(original);
    }

    private static String freePort() throws Exception {
        // Port 0 lets the system choose an unused port, which is closed again and passed to the
        // programs as a string argument.
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    // Starts a server and returns once it waits in accept, so its port is bound.
    private Thread server(Program program) {
        Thread thread = new Thread(() -> {
            try {
                program.run();
            }
            catch (Throwable e) {
                failures.add(e);
            }
        });
        thread.start();
        // Polls the thread's stack until an accept frame shows that the port is bound. It also
        // stops if the thread ends first, for example when binding fails, so the loop does not
        // spin forever.
        while (thread.isAlive() && !Arrays.toString(thread.getStackTrace()).contains("ServerSocket.accept")) {
            Thread.yield();
        }
        return thread;
    }

    private void assertPrinted(String... lines) {
        for (String line : lines) {
            // Each line must be followed by a line separator, so a partial line does not count.
            // The failure message is the whole captured output.
            assertTrue(printed.toString(), printed.toString().contains(line + System.lineSeparator()));
        }
    }

    @Test(timeout = 20000)
    public void aDelegatesItsFirstSessionToThePeerOfItsSecond() throws Exception {
        String port1 = freePort();
        String port2 = freePort();
        Thread b = server(() -> SendReceive.main(new String[] {port1}));
        Thread c = server(() -> ReceiveDelegation.main(new String[] {port2}));
        A.main(new String[] {"localhost", port1, "localhost", port2});
        b.join();
        c.join();
        // Comparing with an empty list puts any recorded exceptions into the failure message.
        assertEquals(Collections.emptyList(), failures);
        assertPrinted("Received: Hello from A!", "Received: Hello from B!", "Received: Hello from C!");
    }

    // A's delegated session closed before its first use: its other party reconnects, then meets the end.
    @Test(timeout = 20000)
    public void aDelegatedSessionClosedUnusedTakesTheReconnection() throws Exception {
        String port1 = freePort();
        String port2 = freePort();
        Thread b = server(() -> SendReceive.main(new String[] {port1}));
        Thread c = server(() -> {
            SJServerSocket server = SJRServerSocket.create(new SJProtocol("begin.?(String).?(?(String).!(String))"), Integer.parseInt(port2));
            SJSocket s = server.accept();
            s.receive();
            // The delegated session is closed without use, but close first accepts the other
            // party's pending reconnection.
            s.receiveSession("?(String).!(String)").close(-1);
            s.close(-1);
            server.close();
        });
        A.main(new String[] {"localhost", port1, "localhost", port2});
        b.join();
        c.join();
        // Exactly one failure is expected: the other party's receive meets the end of the
        // reconnected stream.
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof EOFException);
    }

    @Test(timeout = 20000)
    public void cReceivesTwoStringsInTheDelegatedSession() throws Exception {
        String port1 = freePort();
        String port2 = freePort();
        Thread s = server(() -> SendSend.main(new String[] {port1, "one", "two"}));
        Thread c = server(() -> C.main(new String[] {port2}));
        Delegate.main(new String[] {"localhost", port1, "localhost", port2});
        s.join();
        c.join();
        assertEquals(Collections.emptyList(), failures);
        // Both strings must be printed, whether they were forwarded during the move or read after
        // reconnection.
        assertPrinted("Received: one", "Received: two");
    }

    @Test(timeout = 20000, expected = ConnectException.class)
    public void aFailsWithTheRefusedConnection() throws Exception {
        // No server listens on either free port, so the test passes only if a ConnectException
        // escapes A.main.
        A.main(new String[] {"localhost", freePort(), "localhost", freePort()});
    }
}
