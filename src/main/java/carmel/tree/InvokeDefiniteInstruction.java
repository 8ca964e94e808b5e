/*
 * Empty abstract type that groups constructor invocations and definite method invocations.
 */
package carmel.tree;

public abstract class InvokeDefiniteInstruction extends Instruction {
}
