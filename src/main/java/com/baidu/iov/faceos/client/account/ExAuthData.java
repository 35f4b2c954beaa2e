/*
 * Holds per-service authorization flags received as JSON, plus the name of the service a query was
 * about and a cancelled flag. Each convenience check looks up one fixed key in authMap through
 * isAuthed. isAuthed() without arguments uses queryBotName as the key. Every lookup treats an
 * absent map or an absent key as not authorized.
 */
package com.baidu.iov.faceos.client.account;

import java.util.Map;
import java.util.Set;

public class ExAuthData {

    /**
     * Maps a service key, such as the KEY_ constants below, to whether it is authorized, and may
     * be null when the JSON lacks it.
     */
    public Map<String, Boolean> authMap;

    public String queryBotName;

    public  boolean cancelled;


    public static final String KEY_MOVIE = "film_ticket_buyer";
    public static final String KEY_HOTEL = "hotel";
    public static final String KEY_PARK = "parking";
    public static final String KEY_OUT_ORDER = "food_delivery";
    public static final String KEY_MAINTAIN = "maintain";
    public static final String KEY_VIOLATION = "violation";

    /**
     * Never returns null despite the Boolean type: a null map, a missing key and a key mapped to
     * null all yield false, so callers can unbox the result directly.
     */
    public Boolean isAuthed(String key) {
        if (this.authMap != null) {
            Boolean ok = this.authMap.get(key);
            if (ok == null) {
                return false;
            }
            return ok;
        }
        return false;
    }


    public Boolean isAuthedMovie() {
        return isAuthed(KEY_MOVIE);
    }

    public Boolean isAuthedHotel() {
        return isAuthed(KEY_HOTEL);
    }

    public Boolean isAuthedPark() {
        return isAuthed(KEY_PARK);
    }

    public Boolean isAuthedOutOrder() {
        return isAuthed(KEY_OUT_ORDER);
    }

    public Boolean isAuthedMaintain() {
        return isAuthed(KEY_MAINTAIN);
    }

    public Boolean isAuthedViolation() {
        return isAuthed(KEY_VIOLATION);
    }

    public Boolean isAuthed() {
        return isAuthed(queryBotName);
    }

    @Override
    public String toString() {
        // Lists every entry as "key = value; ", and a null map yields only the prefix.
        StringBuilder sb = new StringBuilder("AuthData : ");
        if (this.authMap != null) {
            Set<String> keys = this.authMap.keySet();
            for (String s : keys) {
                sb.append(s).append(" = ").append(this.authMap.get(s)).append("; ");
            }
        }
        return sb.toString();
    }
}
