/*
 * A MissioModel implementation with no fields, so an instance carries no data.
 */
package com.calbenex.missio.model;

public class Empty implements MissioModel{

    public Empty() {

    }
}
