package org.dradenor.dradenor.thememanager.data;

/**
 * One entry of a theme's "colors" list; the app reads no member of it yet.
 */
public class Color {
}
