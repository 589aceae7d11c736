package unnamed;

import java.io.File;
import java.util.concurrent.Executor;

/** The crash reporter's controller. */
public class wm0 {
    public static final qm0 v = new qm0();
    public final ln1 g;
    public final Reports m;
    public final qr0 b;
    public final Workers e;
    /** Completes once the cached reports have been sent or deleted. */
    public final sn5 r = new sn5();
    /** Sends one report file. */
    public final SuccessContinuation s;

    public wm0(ln1 g, qr0 b, Executor common, SuccessContinuation sender) {
        this.g = g;
        this.m = new Reports(new lo0(g));
        this.b = b;
        this.e = new Workers(common);
        this.s = sender;
    }

    /** Sends every stored report and completes r. */
    public Task send() throws Exception {
        final ln1 files = ((lo0) m.c).b;
        for (File dir : new File[] {files.D, files.E, files.F}) {
            for (File report : (Iterable<File>) ln1.z(dir.listFiles())) {
                // A report whose send has completed is no longer cached, so it is not sent again.
                if (s.then(report).completed) {
                    report.delete();
                }
            }
        }
        r.d(null);
        return Tasks.forResult(null);
    }

    /** The report coordinator; c is its report store. */
    public static final class Reports {
        public final Object c;

        public Reports(Object c) {
            this.c = c;
        }
    }

    /** The executors work runs on. */
    public static final class Workers {
        public final Executor common;

        public Workers(Executor common) {
            this.common = common;
        }
    }
}
