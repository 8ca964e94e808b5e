/*
 * Switch node with a numeric operand type, an integer value, a list of addresses and an address
 * token that goes to AddressInstruction.
 */
package carmel.tree;

import carmel.parser.Token;
import carmel.type.JCVMNumericType;

import java.util.List;

/**
 * @see carmel.type.JCVMNumericType
 * @see Visitor
 */
public class TableSwitchInstruction extends AddressInstruction {
  public JCVMNumericType type;
  /**
   * Plain int copied from the constructor argument with no range check.
   */
  public int value;
  /**
   * Untyped List whose element type is set by the builder, not by this class.
   */
  public List addresses;
  
  public TableSwitchInstruction(JCVMNumericType type, int value, List addresses, Token address) {
    super(address);
    this.type = type;
    this.value = value;
    this.addresses = addresses;
  }
    
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
