/*
 * Represents a constructor as a class member whose member name is always <init>, whatever its name
 * token holds, so its qualified name reads like p.C.<init>.
 */
package carmel.tree;

import carmel.parser.Token;

import java.util.List;

public class TreeConstructor extends TreeConstructorOrMethod {

  public TreeConstructor(final Token nameToken,
                         final int modifiers,
                         final List parameterTypes,
                         final List exceptions,
                         final InstructionBlock instructionBlock) {
    super(nameToken, modifiers, parameterTypes, exceptions, instructionBlock);
  }

  public String getMemberName() {
    return "<init>";
  }

  public void visit(final Visitor visitor) throws Exception {
    visitor.visit(this);
  }

}
