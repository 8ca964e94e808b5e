/*
 * A method, identified in its class by its MethodID (name and parameter types).
 */
package carmel.tree;

import carmel.parser.Token;
import carmel.type.ResultType;

import java.util.List;

/**
 * Adds a result type to a constructor-or-method node. The constructor leaves methodID null, so it
 * stays unset until something else assigns it.
 */
public class TreeMethod extends TreeConstructorOrMethod {

  public ResultType resultType;
  public MethodID methodID;

  public TreeMethod(final Token nameToken,
                    final int modifiers,
                    final ResultType resultType,
                    final List parameterTypes,
                    final List exceptions,
                    final InstructionBlock instructionBlock) {
    super(nameToken, modifiers, parameterTypes, exceptions, instructionBlock);
    this.resultType = resultType;
  }

  public ResultType getResultType() {
    return resultType;
  }

  /**
   * Builds a fresh MethodID from the member name and the current parameterTypes, so the text
   * follows any replacement of those types; a method next with no parameters gives next().
   */
  public String getNameWithTypes() {
    return new MethodID(getMemberName(), parameterTypes).toString();
  }

  public void visit(final Visitor visitor) throws Exception {
    visitor.visit(this);
  }

}
