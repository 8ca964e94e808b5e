/*
 * Marker interface with no members of its own, implemented by class and interface types.
 */
package carmel.type;

public interface ComponentType extends Type {}
