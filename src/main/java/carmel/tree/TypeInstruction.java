/*
 * Base for instructions that carry a reference type operand in a public mutable field.
 */
package carmel.tree;

import carmel.type.ReferenceType;

public abstract class TypeInstruction extends Instruction {

  public ReferenceType type;

  public TypeInstruction(final ReferenceType type) {
    this.type = type;
  }
}
