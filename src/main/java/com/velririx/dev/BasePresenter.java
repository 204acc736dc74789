package com.velririx.dev;

/**
 * Presenter side of the store's MVP contracts.
 */
public interface BasePresenter {
    void start();
}
