/*
 * Base for fields: a class member with a name token, modifiers and a Type.
 */
package carmel.tree;

import carmel.parser.Token;
import carmel.type.Type;

/**
 * Abstract class that represents a Java field. 
 */
public abstract class TreeAbstractField extends TreeClassMember  {
  /**
   * TreeClass adds getType().getSizeInBytes() for each declared field to compute
   * fieldsSizeInBytes.
   */
  Type type;
  
  public TreeAbstractField(Token name, int modifiers, Type type) {
    super(name, modifiers);
    this.type = type;
  }
  
  public Type getType() {
    return type;
  }
}
