/*
 * Declares an empty public class in this package, with no fields or methods.
 */
package app.lanrovex.vjh;

public class AppPackage {
}
