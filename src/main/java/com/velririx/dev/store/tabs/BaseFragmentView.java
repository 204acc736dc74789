/*
 * Contract for a store fragment to report its name as a string.
 */
package com.velririx.dev.store.tabs;

public interface BaseFragmentView {
    String getName();
}
