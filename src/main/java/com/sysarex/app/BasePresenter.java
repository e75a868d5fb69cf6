package com.sysarex.app;

/**
 * Base of the contract presenters. detach() is called when the view goes away, so the presenter
 * drops its view and stops reporting to it.
 */
public interface BasePresenter {

    void detach();
}
