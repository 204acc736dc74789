package com.velririx.dev;

/**
 * View side of the store's MVP contracts.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
