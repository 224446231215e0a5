/*
 * Declares an empty public class with no fields or methods.
 */
package com.solberix.constants;

public class ReservedV {

}
