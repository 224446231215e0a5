package com.calbenex.missio.model;

/**
 * A simple marker interface to indicate that any class that implements
 * this interface is a missio model.
 */
public interface MissioModel {

}
