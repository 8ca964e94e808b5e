/*
 * An instance field. Its value lives in each object, at the field ID that linking assigns.
 */
package carmel.tree;

import carmel.interpreter.VerificationException;
import carmel.parser.Token;
import carmel.type.Type;
import carmel.value.ClassValue;
import carmel.value.Value;

public class TreeField extends TreeAbstractField {

  public int fieldID;

  public TreeField(final Token nameToken, final int modifiers, final Type type) {
    super(nameToken, modifiers, type);
  }

  public Value getValue(final ClassValue object) {
    return object.getFieldValue(fieldID);
  }

  public void setValue(final ClassValue object, final Value value) throws VerificationException {
    object.setFieldValue(fieldID, value);
  }

  public void visit(final Visitor visitor) throws Exception {
    visitor.visit(this);
  }

}
