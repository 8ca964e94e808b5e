/*
 * Singleton result type of methods that return no value; it accepts only itself.
 */
package carmel.type;

public class VoidType implements ResultType {

  public static final VoidType TYPE = new VoidType();

  private VoidType() {
  }

  public String getName() {
    return "void";
  }

  public boolean isAssignableFrom(final ResultType type) {
    return type == this;
  }

  public void checkAssignableFrom(final ResultType type) throws TypeException {
    if (!isAssignableFrom(type)) {
      throw new TypeException(this, type);
    }
  }

}
