/*
 * Contract for a response: a code, a message, and validation of a T.
 */
package com.chinaums.mpos;

interface Response2<T> {

    String getCode();

    boolean validate(T response);

    String getMessage();
}
