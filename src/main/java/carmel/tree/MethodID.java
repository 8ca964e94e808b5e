/*
 * Identifies a method in its class: its name and its parameter types.
 */
package carmel.tree;

import carmel.type.ResultType;

import java.util.List;

public class MethodID {
  public String name;
  /** Linking replaces the parsed types by the resolved ones. */
  public List types;

  public MethodID(String name, List types) {
    this.name = name;
    this.types = types;
  }

  public boolean equals(Object o) {
    return o instanceof MethodID && name.equals(((MethodID)o).name)
      && types.equals(((MethodID)o).types);
  }

  public int hashCode() {
    return name.hashCode() + types.hashCode();
  }

  public String toString() {
    StringBuffer s = new StringBuffer(name).append('(');
    for (int i = 0; i < types.size(); i++)
      s.append(i == 0 ? "" : ", ").append(((ResultType)types.get(i)).getName());
    return s.append(')').toString();
  }
}
