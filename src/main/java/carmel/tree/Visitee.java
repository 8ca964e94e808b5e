/*
 * Marks tree nodes that accept a Visitor by calling its overload for their own type.
 */
package carmel.tree;

public interface Visitee {
  void visit(Visitor visitor) throws Exception;
}
