/*
 * A serializable name-and-id pair, built from a JSON object or from two strings, sorted by name
 * and printed as its name.
 */
package com.veldefen.api.share.facebook;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend implements Comparable<Friend>, Serializable {
    public static final long serialVersionUID = 5420256557870143668L;
    public String name = "";
    public String id = "";

    /**
     * Fields are read in order, so a missing "id" leaves the parsed name and an id of "", while a
     * missing "name" leaves both as ""; the exception is printed, not thrown.
     */
    public Friend(JSONObject jsonObject) {
        try {
            name = jsonObject.getString("name");
            id = jsonObject.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Friend(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Case-sensitive String order, so every name starting with an uppercase letter sorts before
     * one starting with a lowercase letter.
     */
    public int compareTo(Friend another) {
        return this.name.compareTo(another.name);
    }

    public String toString() {
        return name;
    }
}
