package carmel.interpreter;

/**
 * Indicates an attempt to access a package that has not been loaded.
 */

public class PackageNotFoundException extends Exception {
}
