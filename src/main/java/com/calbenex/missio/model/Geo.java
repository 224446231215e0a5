package com.calbenex.missio.model;

/**
 * A stored location, read by Gson from the keys lat and lon that PostGeoRequestBuilder posts.
 */
public class Geo implements MissioModel {

    /**
     * These names must stay lat and lon to match the posted keys.
     */
    private double lat;
    private double lon;
}
