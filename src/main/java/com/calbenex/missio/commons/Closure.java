/*
 * Defines a callback type whose single method, invoke, takes no arguments and returns nothing.
 */
package com.calbenex.missio.commons;

public abstract class Closure {
    public abstract void invoke();
}
