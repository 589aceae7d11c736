package unnamed;

/** Kind 9: once settings arrive, sends the cached reports of the slot's controller. */
public class vp4 implements SuccessContinuation {
    public final int a;
    public final Object b;

    public vp4(int kind, Object b) {
        this.a = kind;
        this.b = b;
    }

    @Override
    public Task then(Object settings) throws Exception {
        return ((wm0) ((Slot) b).second).send();
    }
}
