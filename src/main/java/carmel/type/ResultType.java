/*
 * Minimum contract for a type that verification compares: an assignability test, its throwing
 * form, and a name for messages.
 */
package carmel.type;

public interface ResultType {

  boolean isAssignableFrom(ResultType type);

  void checkAssignableFrom(ResultType type) throws TypeException;

  String getName();

}
