/*
 * A query source: the SQL text, its argument count and how to bind the arguments.
 */
package unnamed;

/** A SQL query with its bind arguments. */
public interface SqlQuery {
    String getSql();

    int getArgCount();

    void bindTo(SqlProgram program);
}
