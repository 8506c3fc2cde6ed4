/*
 * Carries an error message and an optional payload of any type T. The one-argument constructor
 * leaves data null.
 */
package com.pribenia.common.bean;

public class RegisterBugBean<T> {


    /**
     * message : 参数校验错误
     * data : {"errorMessage":{"password":"不能少于6位"}}
     */

    public String message;
    public T data;//目前只有参数校验才有

    public RegisterBugBean(String message, T data) {
        this.data = data;
        this.message = message;
    }

    public RegisterBugBean(String message) {
        this.message = message;
    }

}
