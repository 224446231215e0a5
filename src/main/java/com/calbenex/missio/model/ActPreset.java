package com.calbenex.missio.model;

/**
 * A ready-made action offered for a project; its id is posted back when the user picks it.
 */
public class ActPreset implements MissioModel {

    /**
     * There are no setters, so both fields are filled only by deserialization.
     */
    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
