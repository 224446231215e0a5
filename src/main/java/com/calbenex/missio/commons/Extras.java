/*
 * Defines string key constants for titles, messages, onboarding content, news, projects,
 * transactions and chat users. The value of each constant equals its own name, except
 * SELECTED_USER.
 */
package com.calbenex.missio.commons;

public class Extras {

    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";
    public static final String ONBOARDING_TITLE = "ONBOARDING_TITLE";
    public static final String ONBOARDING_BODY = "ONBOARDING_BODY";
    public static final String ONBOARDING_IMAGE = "ONBOARDING_IMAGE";
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String SELECTED_ARTICLE = "SELECTED_ARTICLE";
    public static final String NEWS = "NEWS";
    public static final String NEWS_LIST = "NEWS_LIST";
    public static final String PROJECTS = "PROJECTS";
    public static final String PROJECT = "PROJECT";
    public static final String PROJECT_ID = "PROJECT_ID";
    public static final String SHARE_URL = "SHARE_URL";
    public static final String TRANSACTION_ID = "TRANSACTION_ID";
    public static final String TRANSACTION_DETAILS = "TRANSACTION_DETAILS";
    public static final String POST_REGISTRATION = "POST_REGISTRATION";
    /**
     * The key stored is SELECTED_USER_FOR_CHAT, so readers must use this constant rather than the
     * literal name.
     */
    public static final String SELECTED_USER = "SELECTED_USER_FOR_CHAT";
    public static final String OPEN_CONVERSATIONS = "OPEN_CONVERSATIONS";
    public static final String USERS = "USERS";
}
