package com.pribenia.danamega;

import app.base.BaseApplication;

/**
 * The app's Application: BaseApplication sets up the libraries in the main process.
 */
public class MainApplication extends BaseApplication {

    /**
     * Left empty: this app adds no main-process setup of its own.
     */
    @Override
    public void initMainProcess() {
    }
}
