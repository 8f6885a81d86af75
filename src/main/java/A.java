/*
 * Connects as a client to two peers named on the command line, opening one session socket to each,
 * each governed by its own protocol descriptor built from an encoded string. Once both sessions
 * are requested, the second socket carries a greeting string and then the live first session,
 * handing that session over to the second peer. Both sockets are closed in a finally block, second
 * before first, whether or not the exchange succeeds.
 */
import sj.runtime.SJProtocol;
import sj.runtime.SJServerAddress;
import sj.runtime.net.SJRSocket;
import sj.runtime.net.SJSocket;

class A {
    public static final String jlc$CompilerVersion$jl = "2.2.3";
    public static final long jlc$SourceLastModified$jl = 1208363328071L;
    public static final String jlc$ClassType$jl = "H4sIAAAAAAAAAIVWW2gcVRg+O7vZZJO1m7s19zQrNkh3BbWgQTCEhKbdkjWpaOOWdXbm7GaSuXnO\nmd1N1aAIpvZBkNZLwcuLUJA+tagPCgrWC+qD5MH6UkEqImiLfRCLVPQ/Z2Zvs2lcmLNnzvnv//f/\n/5y7ilooQWO2pa8XdIsl2LqNaSItE4rVGV2m9AgcZJUHJ26Wvt08OBhEsWUU08wlJjNNmbFMhsts\nGUUNbOQwodOqitVl1GVirC5hosm6dhwILXMZdVOtYMrMIZguYmrpRU7YTR0bE6GzcphCUcUyKSOO\nwixCGepMrcpFOekwTU+mNMqmUiic17Cu0qfQBgqkUEtelwtA2J+qeJEUEpNz/BzI2zUwk+RlBVdY\nQmuaqTI06ueoehw/BATA2mpgtmJVVYVMGQ5Qt2uSLpuF5BIjmlkA0hbLAS0MDdxSKBC12bKyJhdw\nlqHdfrq0ewVUEREWzsJQn59MSCoTNODLWV22FsLRf06m/xqThM0qVnRufwswjfiYFnEeE2wq2GW8\n4SROzx91hiSEgLjPR+zSTN/54aOpXz8ZdWkGt6FZyK1ihWWVm/uHhremf44EuRlttkU1DoUGz0VW\n097NVNkGLPZXJfLLROXy08Uvjj73Hv5NQm3zKKxYumOY8yiCTXXG27fCPqWZ2D1dyOcpZvMopIuj\nsCXeIRx5Tcc8HCHY2zJbEfuyjdxfAJ67vH2ELwyFphN0laEkw5TRDCVKhjgm0wycIdRS1jDLqFjH\nBYHzjCJTfG+Gc5S54NtKgQD4NOSvLx3AeMDSVUyyytkrXz8ze+ilE1IVYZ5JDAWmUSAgJNzeGBUe\nZpVXw+/npzpf3kc/kFBwGUU0w3CYnNMxVJGs61YJq1kmYNRVB1mBFIBZNAeIA/BmdRAkEA5hKBK0\nx4+sWj3Ow04GuGxt/PvdtWzpAgcBT1ovl+6aBilYc22LTi4dO/jkiT1BTlQK8egCafz/pWeVaycP\nX/j+m8t7awhmKN5UWM2cvDD85qeJpWAVGk9N/Ot/H/jjVMsD70scBRHoN0wGlEDxjvh1NBTIVKXZ\n8GBJKdSRt4gh6/yq0iHa2QqxSrUTgYIOvsRcQPBg+QwUferGC+F7Ln3c8blU39Jidb1vCTO3QLpq\nsT5CMIbzy2+kT716dfMJEWg30qgs9PcFIJ8929RoYnfv6dcm37xUSWBPTeg0IfI6z1/5+a3hM1/K\nb0H9Qh1R7Th2y6RRAV/3iv1k3SV/H/NIOKb8FTDHO3glIUbu6T8/e7t9zDWG8wzUiZnwpNQUVW7B\n7uFbdUHRwTcfvx59Ub54zO1V3Y01NGs6xv3v/IAnH44q29RehFn2Ph0XsV7zwq/tsJgOFTdij43+\nNLf/7LN+NzjqR3fkzCpdxcFHgivaV1DHVcA3jadGpql6iwF5BMN0Nbnv/KRVxG5EmLELjIh5jW2X\n19zEP7/s5EuXB06+jos17uJIYihsOzldU2BDxdTfPvGBqqv+wSTw5M6O88H4demj/riou1AOeqUw\n1T/Rmwd2wxwWtkaqnt0Bz+gOngnCbviQEBDnHTDhDm3btnf2xWPsqTHOlhVs80YvbHgIhoMBnYM2\nD9Y00QyYW0VvsL4y8u4vF64s9kp1Xx8TTR8A9TzuF4hQ025zpI/vpEFQX7x7/NzG4o85ySuc+8C8\noqWpZT5IbHubOLiTuvwf6iayDwYKAAA=";

    /**
     * Expects four arguments: an address string and a port for the first peer, then the same for
     * the second. With fewer than four elements an ArrayIndexOutOfBoundsException is thrown, and a
     * non-numeric port gives a NumberFormatException, both before the try block is entered.
     */
    public static void main(String[] args) throws Exception {
        new SJProtocol("H4sIAAAAAAAAAFvzloG1uIhBrzhLr6SyILUYTOYnZaUmlxTrFacWF0NEg72CUpNTM8tSQ4Dc+OS6\n+eEHykSajjExMPowcOcClSWmg6VKGER9CvJzKtNz8kv0wVr1QcLWFUUM6gStgJjNJNk1VT/XeC8T\nA5MPA2tyRmZOSgmDuk9xFtQ8JN36cN36EN3WPgxsBYlFqXklhQx1DMxAW0VhroHaDbHDUXV7qM+L\n/fJMDAxANdJY1PiDbYhP/mMmI3vJ8QknM8inHAX5xZklmfl5JQwSCG+WlmTm6AdAZawrCgoqgAGq\nTdC3wal5KRDXBLLon1LpCZ0I9LEXMDbKSjNTUEMV5BnGChDJVAA0/z8UAK2RQXN6QE5icqpHfk5K\nalF88vLHp2pcvTs7wLHEkpeYC4weIZ+sxLJE/ZzEvHT94JKizLx0oItLGARAonogUT2IaAHINh4A\nUTB7bh4CAAA=");
        // p1 and p2 are built from different encoded descriptors: p1 is used only for the socket
        // to the first peer and p2 only for the socket to the second.
        SJProtocol p1 = new SJProtocol("H4sIAAAAAAAAAFvzloG1uIhBpzhLr6SyILUYTOYnZaUmlxTrFacWF0NEg72cUtMz80KAnPjk93O2\nu+vk/3vKxMBQUcSgTlArRBeTZNdU/VzjvUwMTD4MrMkZmTkpJQzqPsVZ+mB1+ki69eG69SG6rX0Y\n2AoSi1LzSgoZ6hiYgLaKFuTnVKbn5JdA7YbY4ai6PdTnxX55iMuksajxB9sQn/zHTEb2kuMTTmYG\nRh8GjoL84sySzPy8EgYJH5gm/dKSzBz9AKiMdUVBQQUwoPQI+jYoNTk1sywV4qC6+eEHykSajjGB\nrOHOBSpLTAdLlTCIImyCeBXs0QqQBxnBVmkTtCo4NS8FYk8gi/4plZ7QicDA9QJGaFlpZgqqfSBj\nOWCGFxT8hwKgNTJooRSQk5ic6pGfk5JaFJ+8/PGpGlfvzg6w+1nyEnOBDhfyyUosS9TPScxL1w8u\nKcrMSwcGTgmDAEhUDySqBxEtANnGVwAAglbxlWICAAA=");
        SJProtocol p2 = new SJProtocol("H4sIAAAAAAAAAFvzloG1uIhBpzhLr6SyILUYTOYnZaUmlxTrFacWF0NEg72cUtMz80KAnPjk93O2\nu+vk/3vKxMBQUcSgTlArRBeTZNdU/VzjvUwMTD4MrMkZmTkpJQzqPsVZ+mB1+ki69eG69SG6rX0Y\n2AoSi1LzSgoZ6hiYgLaKFuTnVKbn5JdA7YbY4ai6PdTnxX55iMuksajxB9sQn/zHTEb2kuMTTmYG\nRh8GjoL84sySzPy8EgYJH5gm/dKSzBz9AKiMdUVBQQUwoLQJ+jY4NS8F4ppAFv1TKj2hE4E+9gKG\ncllpZooPA3cuUG1ieipISQmDKMI6iH/Bvq0A+ZIRaB+IZi8AWv0fCoAu0CPogqDU5NTMslSII+rm\nhx8oE2k6xgTyKLLlILM58NokgxZ+ATmJyake+TkpqUXxycsfn6px9e7sAJvLkpeYC/SNkE9WYlmi\nfk5iXrp+cElRZl46MNhKGARAonogUT2IaAHINgG4VRAeAE12dRyKAgAA");
        // The sockets are created outside the try, so a failure while building either address or
        // socket propagates without reaching the closing code in finally.
        SJSocket ac1 = SJRSocket.create(SJServerAddress.create(p1, args[0], Integer.parseInt(args[1])));
        SJSocket ac2 = SJRSocket.create(SJServerAddress.create(p2, args[2], Integer.parseInt(args[3])));
        try {
            // ac1 is requested before anything is sent on ac2, so the first session is already
            // open when it is later passed over ac2.
            ac1.request();
            ac2.request();
            // Sent before the delegation, so the peer on ac2 receives this string first and the
            // ac1 session after it.
            ac2.send("Hello from A!");
            // delegate the ac1 session to the peer over ac2
            ac2.sendSession(ac1,
                    "H4sIAAAAAAAAAFvzloG1uIhBrzhLr6SyILUYTOYnZaUmlxTrFacWF0NEg72CUpNTM8tSQ4Dc+OS6\n+eEHykSajjExMPowcOcClSWmg6VKGER9CvJzKtNz8kv0wVr1QcLWFUUM6gStgJjNJNk1VT/XeC8T\nA5MPA2tyRmZOSgmDuk9xFtQ8JN36cN36EN3WPgxsBYlFqXklhQx1DMxAW0VhroHaDbHDUXV7qM+L\n/fJMDAxANdJY1PiDbYhP/mMmI3vJ8QknM8inHAX5xZklmfl5JQwSCG+WlmTm6AdAZawrCgoqgAGq\nTdC3wal5KRDXBLLon1LpCZ0I9LEXMDbKSjNTUEMV5BnGChDJVAA0/z8UAK2RQXN6QE5icqpHfk5K\nalF88vLHp2pcvTs7wLHEkpeYC4weIZ+sxLJE/ZzEvHT94JKizLx0oItLGARAonogUT2IaAHINh4A\nUTB7bh4CAAA=");
        }
        finally {
            // Runs after a normal finish or after any exception from request, send or sendSession,
            // closing ac2 first and ac1 second, the reverse of the order in which they were
            // requested.
            if (ac2 != null)
            {
                ac2.close(-1);
            }
            if (ac1 != null)
            {
                ac1.close(-1);
            }
        }
    }

    /**
     * Empty public constructor; main works only through static calls and never creates an instance
     * of this class.
     */
    public A() {}
}
