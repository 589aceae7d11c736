/*
 * Lists single edges and grouped ones such as HORIZONTAL, VERTICAL and ALL.
 */
package unnamed;

// The edges a style value (padding) can be given for, physical and logical.
public enum LogicalEdge {
    ALL, LEFT, RIGHT, TOP, BOTTOM, START, END, HORIZONTAL, VERTICAL, BLOCK, BLOCK_START, BLOCK_END
}
