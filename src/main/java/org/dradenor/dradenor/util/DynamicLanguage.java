package org.dradenor.dradenor.util;

/**
 * The in-app language of a screen. Its holders keep one but read nothing from it yet.
 */
public class DynamicLanguage {
}
