/*
 * Prints a class name and a chain of value holders. The helper's head is a sentinel holder whose
 * value is never printed, and next starts at that head. toString walks from head.next to the end
 * of the chain.
 */
package unnamed;

/**
 * Builds "Name{value, ...}" strings. Built with a class name it is the helper (next is the last
 * value holder); built with a tag only it is one value holder of the chain.
 */
public final class DescriptionHelper {
  public final String className;
  private final DescriptionHelper head;
  public Object next;
  public Object value;

  public DescriptionHelper(String className, int tag) {
    this.className = className;
    this.head = new DescriptionHelper(tag);
    this.next = head;
  }

  public DescriptionHelper(int tag) {
    this.className = null;
    this.head = null;
  }

  @Override
  public String toString() {
    // A plain holder prints only its value.
    if (head == null) {
      return String.valueOf(value);
    }
    StringBuilder sb = new StringBuilder(32).append(className).append('{');
    String separator = "";
    for (DescriptionHelper holder = (DescriptionHelper) head.next; holder != null; holder = (DescriptionHelper) holder.next) {
      sb.append(separator).append(holder.value);
      separator = ", ";
    }
    // Holders with values 1 and a print Name{1, a}; an empty chain prints Name{}.
    return sb.append('}').toString();
  }
}
