/*
 * A constructor or method: its parameter types, the exceptions it declares (as parsed references,
 * then as resolved classes), its instructions (none for an abstract or native method) and the
 * size of its local variable array, which linking computes.
 */
package carmel.tree;

import carmel.parser.Token;

import java.util.List;

public abstract class TreeConstructorOrMethod extends TreeClassMember {

  public List parameterTypes;
  public List exceptions;
  public List exceptionReferences;
  public InstructionBlock instructionBlock;
  public int localVariableArraySize;

  public TreeConstructorOrMethod(final Token nameToken,
                                 final int modifiers,
                                 final List parameterTypes,
                                 final List exceptions,
                                 final InstructionBlock instructionBlock) {
    super(nameToken, modifiers);
    this.parameterTypes = parameterTypes;
    this.exceptionReferences = exceptions;
    this.instructionBlock = instructionBlock;
  }

  public List getParameterTypes() {
    return parameterTypes;
  }

  public List getExceptionTypes() {
    return exceptions;
  }

}
