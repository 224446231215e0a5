package com.calbenex.missio.stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's API server (see MissioServer): the users, their passwords
 * and the sign-in tokens handed out to them, held in memory. The chat server replacement shares
 * them, so one token signs a user in to both.
 */
public final class Accounts {

    /**
     * One user: the profile the app shows and what the server keeps for it. Seed users are read
     * into it by Gson, so the field names are the seed file's keys.
     */
    public static final class Account {
        public int id;
        public String email;
        String password;
        public String firstName;
        public String lastName;
        public String image;
        String country;
        String city;
        String state;
        String zip;
        String isCatholic;
        int orgId;
        boolean companion;
        int donations;
        int shares;
        int activities;
        Map<String, String> billing;
        Double lat;
        Double lon;
        String pushToken;
        String socialKey;
    }

    private final Map<Integer, Account> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    synchronized void add(Account account) {
        users.put(account.id, account);
        nextId = Math.max(nextId, account.id + 1);
    }

    /** A new user, or null when the email is taken. */
    synchronized Account register(String email, String password, String firstName, String lastName) {
        if (byEmail(email) != null) {
            return null;
        }
        Account account = new Account();
        account.id = nextId;
        account.email = email;
        account.password = password;
        account.firstName = firstName;
        account.lastName = lastName;
        add(account);
        return account;
    }

    /** The user with this email and password, or null. */
    synchronized Account login(String email, String password) {
        Account account = byEmail(email);
        return account != null && account.password != null && account.password.equals(password) ? account : null;
    }

    /**
     * The user signed in through another service under this key, created on first sign-in; null
     * when a new user needs an email and none is given.
     */
    synchronized Account social(String key, String email, boolean emailNeeded) {
        for (Account account : users.values()) {
            if (key.equals(account.socialKey)) {
                return account;
            }
        }
        if (emailNeeded && email == null) {
            return null;
        }
        Account account = email != null && byEmail(email) == null ? register(email, null, null, null)
                : register(null, null, null, null);
        account.socialKey = key;
        return account;
    }

    synchronized Account byEmail(String email) {
        for (Account account : users.values()) {
            if (account.email != null && account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /** A new token that signs the user in. */
    public synchronized String issueToken(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), account.id);
        return token.toString();
    }

    /** The user the token signs in, or null for a missing or unknown token. */
    public synchronized Account forToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized Account get(int id) {
        return users.get(id);
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(users.values());
    }
}
