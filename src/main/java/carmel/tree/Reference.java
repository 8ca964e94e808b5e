package carmel.tree;

import carmel.parser.Token;

/**
 * Abstract class that represents a simple name-based reference in a program.
 * 
 */
public abstract class Reference {
  public Token firstToken;
  public String name;
  
  public Reference(NameTokenList name) {
    this.firstToken = name.getFirstToken();
  }
}
