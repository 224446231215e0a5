/*
 * Holds one reference to each app service so other code can reach them through static getters.
 * init fills every field from the services' getInstance methods and passes the Context only to the
 * location service. Until init runs, each getter returns null, and ProjectService's logging calls
 * depend on getLoggingService being set by then.
 */
package com.calbenex.missio.service;

import android.content.Context;

import com.calbenex.missio.service.gcm.GcmSetupService;

public class ServiceHolder {

    private static UserService userService;
    private static ProjectService projectService;
    private static TickerService tickerService;
    private static NewsService newsService;
    private static CometChatService cometChatService;
    private static GcmSetupService gcmSetupService;
    private static StartupService startupService;
    private static GooglePlayLocationService googlePlayLocationService;
    private static OrganizationService organizationService;
    private static PopeService popeService;
    private static LoggingService loggingService;

    /**
     * The private constructor means the class is used only through its static members.
     */
    private ServiceHolder() {

    }

    /**
     * Calling init again re-reads each getInstance; for the lazily created singletons shown here,
     * that returns the same objects.
     */
    public static void init(Context context) {
        userService = UserService.getInstance();
        projectService = ProjectService.getInstance();
        tickerService = TickerService.getInstance();
        newsService = NewsService.getInstance();
        cometChatService = CometChatService.getInstance();
        gcmSetupService = GcmSetupService.getInstance();
        startupService = StartupService.getInstance();
        googlePlayLocationService = GooglePlayLocationService.getInstance(context);
        organizationService = OrganizationService.getInstance();
        popeService = PopeService.getInstance();
        loggingService = LoggingService.getInstance();
    }

    public static UserService getUserService() {
        return userService;
    }

    public static ProjectService getProjectService() {
        return projectService;
    }

    public static TickerService getTickerService() {
        return tickerService;
    }

    public static NewsService getNewsService() {
        return newsService;
    }

    public static StartupService getStartupService() {
        return startupService;
    }

    public static GooglePlayLocationService getGooglePlayLocationService() {
        return googlePlayLocationService;
    }

    public static CometChatService getCometChatService() {
        return cometChatService;
    }

    public static OrganizationService getOrganizationService() {
        return organizationService;
    }

    public static PopeService getPopeService() {
        return popeService;
    }

    public static LoggingService getLoggingService() {
        return loggingService;
    }
}
