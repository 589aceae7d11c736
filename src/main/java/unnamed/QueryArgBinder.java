/*
 * Walks the argument array once and calls the program's bind method that matches each value's
 * runtime type. A null array binds nothing. An unsupported type throws IllegalArgumentException
 * after the earlier arguments are already bound.
 */
package unnamed;

/** Binds query arguments to a program by their type. */
public final class QueryArgBinder {
    public static void bind(SqlProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            final Object arg = args[i];
            // Binding positions start at 1, so args[0] goes to index 1.
            final int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float || arg instanceof Double) {
                // A Float is widened, so 0.1f binds as 0.10000000149011612.
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Long || arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof String) {
                program.bindString(index, (String) arg);
            } else if (arg instanceof Boolean) {
                // true binds as 1 and false as 0.
                program.bindLong(index, ((Boolean) arg) ? 1 : 0);
            } else {
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index
                        + " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String");
            }
        }
    }
}
