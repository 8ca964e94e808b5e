/*
 * Base for instructions that name a typed local variable slot.
 */
package carmel.tree;

import carmel.type.JCVMType;

/**
 * @see carmel.type.JCVMType
 */
public abstract class LocalVariableInstruction extends Instruction {
  public JCVMType type;
  /**
   * At link time, the index plus one for a double-word type must stay below the method's local
   * variable array size.
   */
  public int index;
  
  public LocalVariableInstruction(JCVMType type, int index) {
    this.index = index;
    this.type = type;
  }
}
