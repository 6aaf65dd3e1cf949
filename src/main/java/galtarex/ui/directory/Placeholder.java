/*
 * Declares an empty class with no fields, methods or behavior.
 */
package galtarex.ui.directory;

class Placeholder {

}
