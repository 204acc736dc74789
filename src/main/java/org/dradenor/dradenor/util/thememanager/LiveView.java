/*
 * Single-method callback for objects that update when handed a key string.
 */
package org.dradenor.dradenor.util.thememanager;

public interface LiveView
{
    void refresh(String pKey);
}
