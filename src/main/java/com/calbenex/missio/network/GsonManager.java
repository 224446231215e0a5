/*
 * Builds one shared Gson the first time it is asked for, with MissioListResponseTypeAdapterFactory
 * registered, and returns that same instance on every later call.
 */
package com.calbenex.missio.network;

import com.calbenex.missio.network.typeadapter.MissioListResponseTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's one Gson, which reads list responses through MissioListResponseTypeAdapterFactory.
 */
public class GsonManager {

    private static Gson instance;

    private GsonManager() {
    }

    /**
     * synchronized, so two threads making the first call at once cannot each build a Gson. Later
     * calls still take the lock but only return the cached instance.
     */
    public static synchronized Gson getInstance() {
        if (instance == null) {
            instance = new GsonBuilder()
                    .registerTypeAdapterFactory(new MissioListResponseTypeAdapterFactory())
                    .create();
        }
        return instance;
    }
}
