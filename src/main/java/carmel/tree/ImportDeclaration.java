/*
 * Holds imports as a set of package imports and a map of class imports. Both are stored as the
 * references passed in, without copying, so later changes by the caller show through.
 */
package carmel.tree;

import java.util.Map;
import java.util.Set;

public class ImportDeclaration implements Visitee {

	public Set packageImports;
	public Map classImports;

	public ImportDeclaration(Set packageImports, Map classImports) {
		this.packageImports = packageImports;
		this.classImports = classImports;
	}

	public void visit(Visitor v) throws Exception {
		v.visit(this);
	}
}
