package unnamed;

/** A SQL query with its bind arguments. */
public interface fn4 {
    String getSql();

    int getArgCount();

    void bindTo(pk5 program);
}
