package com.pribenia.common;

/**
 * AppActivity that holds its presenter; subclasses create it in their init hook.
 */
public abstract class MVPAppActivity<P> extends AppActivity {

    /**
     * Null until a subclass assigns it.
     */
    public P presenter;
}
