/*
 * Switch node carrying a numeric operand type, a map of cases and an address token that is handed
 * to the AddressInstruction base.
 */
package carmel.tree;

import carmel.parser.Token;
import carmel.type.JCVMNumericType;

import java.util.Map;

/**
 * @see carmel.type.JCVMNumericType
 * @see Visitor
 */
public class LookupSwitchInstruction extends AddressInstruction {
  public JCVMNumericType type;
  /**
   * Untyped Map whose keys and values are set by whoever builds the node and are not checked here.
   */
  public Map switches;
  
  public LookupSwitchInstruction(JCVMNumericType type, Map switches, Token address) {
    super(address);
    this.type = type;
    this.switches = switches;
  }
  
  public void visit(InstructionVisitor v) throws Exception {
    v.visit(this);
  }
}
