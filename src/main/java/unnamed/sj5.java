package unnamed;

/**
 * A continuation run on a task's result; it gives the task that follows.
 */
public interface sj5 {
    ac7 m(Object obj) throws Exception;
}
