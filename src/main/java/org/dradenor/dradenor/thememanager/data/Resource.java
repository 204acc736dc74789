package org.dradenor.dradenor.thememanager.data;

/**
 * One entry of a theme's "resources" list; the app reads no member of it yet.
 */
public class Resource {
}
