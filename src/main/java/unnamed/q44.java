package unnamed;

import java.io.File;

/** A user log store on a file. */
public class q44 implements an1 {
    public final File a;

    public q44(File a) {
        this.a = a;
    }

    @Override
    public void a() {
    }
}
