/*
 * Empty abstract parent of the array and class creation instruction nodes.
 */
package carmel.tree;

public abstract class NewInstruction extends Instruction {
  
}
