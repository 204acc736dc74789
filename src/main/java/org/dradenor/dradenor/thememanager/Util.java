/*
 * Declares a class with no fields or methods.
 */
package org.dradenor.dradenor.thememanager;

public class Util {
}
