/*
 * Runs a session-typed server that takes one connection, receives a session delegated over it,
 * prints the two string messages that come through that session, then closes everything. The port
 * comes from the first program argument. Nested try/finally blocks close the sockets in reverse
 * order of creation: the accepted socket, then the received session, then the server socket. The
 * sockets are the only state, and they are held in locals of main.
 */
import sj.runtime.SJProtocol;
import sj.runtime.net.SJRServerSocket;
import sj.runtime.net.SJServerSocket;
import sj.runtime.net.SJSocket;

class C {
  public static final String jlc$CompilerVersion$jl = "2.2.3";
  public static final long jlc$SourceLastModified$jl = 1208364124389L;
  public static final String jlc$ClassType$jl = "H4sIAAAAAAAAAIVWW2hcRRievWSTTVY3d2vuaVZslO76UAsaBENIaNotWZOKNm5Zz54zuznJnIsz\nc3Y3VYMimNoHQVovBS8vQkH61KI+KChYL6gPkgfrSwWpiKAt9kEsUtF/5uz1bBoXzuycmf/+f///\nn3NXUQujaMy2yHqeWDzO123M4imFMqzNEIWxI3CQUR+cuFn8dvPgYABFl1FUN5e4wnV1xjI5LvFl\nFDGwkcWUTWsa1pZRl4mxtoSprhD9OBBa5jLqZnreVLhDMVvEzCIFQdjNHBtTqbNymEQR1TIZp47K\nLco46kyuKgUl4XCdJJI641NJFMrpmGjsKbSBfEnUkiNKHgj7kxUvElJiYk6cA3m7DmbSnKLiCktw\nTTc1jka9HFWPY4eAAFhbDcxXrKqqoKnAAep2TSKKmU8scaqbeSBtsRzQwtHALYUCUZutqGtKHmc4\n2uWlS7lXQBWWYREsHPV5yaSkEkUDnpzVZWshFPnnZOqvMb+0WcMqEfa3ANOIh2kR5zDFpopdxhtO\n/PT8UWfIjxAQ93mIXZrpuz58NPnrJ6MuzeA2NAvZVazyjHpz/9Dw1vTP4YAwo822mC6g0OC5zGqq\nfDNVsgGL/VWJ4jJeufx08Yujz72Hf/OjtnkUUi3iGOY8CmNTmynvW2Gf1E3sni7kcgzzeRQk8ihk\nyXcIR04nWIQjCHtb4StyX7KR+/PBc0953yoWjoIzcbbKUYJjxlmaUTVNHZPrBk5TZqlrmKc1THBe\n4jytKgzvSwuOkhB8W9HnA5+GvPVFAIwHLKJhmlHPXvn6mdlDL53wVxFWNokj3wzy+aSEOxqjIsKs\niWr4/fxU58t72Qd+FFhGYd0wHK5kCYYqUgixiljLcAmjrjrISqQAzCJZQByAN0NAkEQ4hKFA0W4v\nsmr1OA87BeCytfHvd9cyxQsCBCJpvUK6axqkYM21LTK5dOzgkyd2BwRRMSiiC6Sx/5eeUa+dPHzh\n+28u76khmKNYU2E1c4rC8JqfopaKNWg8NfGv/33gj1MtD7zvFygIQ7/hCqAEinfEq6OhQKYqzUYE\ny59EHTmLGgoRV5UO0c5XqFWsnUgUdIgl6gJCBMtjoOxTN14I3Xfp447P/fUtLVrX+5Ywdwukqxbr\nIxRjOL/8RurUq1c3n5CBdiONSlJ/nw/y2bNNjcZ39Z5+bfLNS5UE9tSETlOqrIv8lZ7fGj7zpfIW\n1C/UEdOPY7dMGhWIdY/cT9ZdivexMonAlLcC5kQHryTEyD7952dvt4+5xgiegToxE2UpNUWVW7B7\n+FZdUHbwzcevR15ULh5ze1V3Yw3Nmo5x/zs/4MmHI+o2tRfmlr2X4AImNS+82g7L6VBxI/rY6E9z\n+88+63VDoH50R86M2lUYfCSwon8FdVwFfNN4amSaqrcYkEcxTFdT+C5OWmXsRqQZt4MRUXjuhidc\nbm7yX1x2iqWrDE6xjss15uLIz1HIdrJEV2HD5NTfPvG+qqvewSTx5M6O84HYdf9H/TFZd8Es9Epp\nqneiNw/shjksbQ1XPbsTntEdPJOE3fAhISEuOmDcHdq2be/sS5mxp8Y4W1KxLRq9tOEhGA4GdA7W\nPFhTVDdgbhXKg/WVkXd/uXBlsddf9/Ux0fQBUM/jfoFINe22QPr4Thok9cV7x89tLP6Y9ZcLZx+Y\nV7B0rSQGiW1vEwd3Upf+AztbDs8GCgAA";

  public static void main(String[] args) throws Exception {
    new SJProtocol("H4sIAAAAAAAAAFvzloG1uIhBrzhLr6SyILUYTOYnZaUmlxTrFacWF0NEg72CUpNTM8tSQ4Dc+OS6\n+eEHykSajjExMPowcOcClSWmg6VKGER9CvJzKtNz8kv0wVr1QcLWFUUM6gStgJjNJNk1VT/XeC8T\nA5MPA2tyRmZOSgmDuk9xFtQ8JN36cN36EN3WPgxsBYlFqXklhQx1DMxAW0VhroHaDbHDUXV7qM+L\n/fJMDAxANdJY1PiDbYhP/mMmI3vJ8QknM8inHAX5xZklmfl5JQwSCG+WlmTm6AdAZawrCgoqikG2\nMxQAmcCglUEzPSAnMTnVIz8nJbUoPnn541M1rt6dHeCAZMlLzAWGoJBPVmJZon5OYl66fnBJUWZe\nOtDQEgYBkKgeSFQPIloAsoUbALKM1STBAQAA");
    // The protocol built here is what the server socket is created with below.
    SJProtocol protocol_C = new SJProtocol("H4sIAAAAAAAAAFvzloG1uIhBpzhLr6SyILUYTOYnZaUmlxTrFacWF0NEg72cUtMz80KAnPjk93O2\nu+vk/3vKxMBQUcSgTlArRBeTZNdU/VzjvUwMTD4MrMkZmTkpJQzqPsVZ+mB1+ki69eG69SG6rX0Y\n2AoSi1LzSgoZ6hiYgLaKFuTnVKbn5JdA7YbY4ai6PdTnxX55iMuksajxB9sQn/zHTEb2kuMTTmYG\nRh8GjoL84sySzPy8EgYJH5gm/dKSzBz9AKiMdUVBQQUwoPQI+jYoNTk1sywV4qC6+eEHykSajjGB\nrOHOBSpLTAdLlTCIImyCeBXs0QqQBxkLgLYVg1jsQEuhNFCkiEEGzUsBOYnJqR75OSmpRfHJyx+f\nqnH17uwAW8aSl5gLtEXIJyuxLFE/JzEvXT+4pCgzLx3okxIGAZCoHkhUDyJaALKFrwAAYd3KTg8C\nAAA=");
    // Starts as null so the outer finally can tell whether creation succeeded. If args is empty or
    // args[0] is not a number, parsing throws before any socket exists.
    SJServerSocket server_sk = null;
    try {
      // Create session server socket
      server_sk = SJRServerSocket.create(protocol_C, Integer.parseInt(args[0]));
      SJSocket sk_C = null;
      SJSocket sk_CC = null;
      // These stay at -1 and are passed unchanged to the two close calls.
      int ai0 = -1;
      int ai1 = -1;

      // This inner try closes both client-side sockets even when accept, receiveSession, a receive
      // or a cast throws partway through.
      try {
        // Accept a client socket
        sk_C = server_sk.accept();
        // Receive the delegated session over the accepted socket
        sk_CC = sk_C.receiveSession("H4sIAAAAAAAAAFvzloG1uIhBrzhLr6SyILUYTOYnZaUmlxTrFacWF0NEg72CUpNTM8tSQ4Dc+OS6\n+eEHykSajjExMPowcOcClSWmg6VKGER9CvJzKtNz8kv0wVr1QcLWFUUM6gStgJjNJNk1VT/XeC8T\nA5MPA2tyRmZOSgmDuk9xFtQ8JN36cN36EN3WPgxsBYlFqXklhQx1DMxAW0VhroHaDbHDUXV7qM+L\n/fJMDAxANdJY1PiDbYhP/mMmI3vJ8QknM8inHAX5xZklmfl5JQwSCG+WlmTm6AdAZawrCgoqikG2\nMxQAmcCglUEzPSAnMTnVIz8nJbUoPnn541M1rt6dHeCAZMlLzAWGoJBPVmJZon5OYl66fnBJUWZe\nOtDQEgYBkKgeSFQPIloAsoUbALKM1STBAQAA"); 
        // Continue communication in the received session
        String msg0 = (String) sk_CC.receive();
        System.out.println("Received: " + msg0);
        // Messages are read in a fixed order, two in all, and each is cast to String. A non-string
        // payload raises ClassCastException, which the finally blocks below still clean up after.
        String msg1 = (String) sk_CC.receive();
        System.out.println("Received: " + msg1);
      }
      finally {
        // Close the client
        if ( sk_C != null ) {
          // The null check matters because accept may have thrown, leaving sk_C unassigned.
          sk_C.close(ai0);
        }
        // Close the client
        if ( sk_CC != null ) {
          // sk_CC is still null if receiveSession failed, so the check skips it.
          sk_CC.close(ai1);
        }
      }
    }
    finally {
      // Close the server
      if ( server_sk != null ) {
        // This runs after the inner finally because of the nesting, so the server socket is always
        // closed last.
        server_sk.close();
      }
    }
  }

  /**
   * Has no state to set up, since main and every field are static.
   */
  public C() {}
}
