/*
 * Marker interface with no members beyond Type, implemented by class and interface types.
 */
package carmel.type;

public interface ReferenceType extends Type {}
