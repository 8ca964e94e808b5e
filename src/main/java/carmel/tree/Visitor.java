/*
 * Declares one visit overload per tree node kind, added to the instruction overloads it inherits.
 * Each node's own visit method therefore picks its handler statically by type. Any handler may
 * throw, and the exception propagates out of the node's visit call.
 */
package carmel.tree;

import carmel.value.Value;

public interface Visitor extends InstructionVisitor {

  void visit(ImportDeclaration importDeclaration) throws Exception;

  void visit(TreeClass klass) throws Exception;

  void visit(TreeInterface interfase) throws Exception;

  void visit(TreeConstructor constructor) throws Exception;

  void visit(TreeMethod method) throws Exception;

  void visit(TreeStaticField staticField) throws Exception;

  void visit(TreeField field) throws Exception;

  void visit(Value value) throws Exception;

  void visit(InstructionBlock instructionBlock) throws Exception;

  void visit(ExceptionHandler exceptionHandler) throws Exception;

  void visit(MethodReference methodReference) throws Exception;

  void visit(ConstructorReference constructorReference) throws Exception;

}
