package unnamed;

/** A continuation that runs on a task's value and returns the next task. */
public interface sj5 {
    ac7 m(Object value) throws Exception;
}
