/*
 * Builds the value of an HTTP Basic authorization header from a user name and password.
 */
package com.galmeren.sdklibrary.okhttp3_10_x;

import okhttp3.internal.Util;

import java.nio.charset.Charset;

import okio.ByteString;

/** Factory for HTTP authorization credentials. */
public final class Credentials {

    private Credentials() {
    }

    public static String basic(String userName, String password) {
        // Encodes with ISO-8859-1 unless a charset is given.
        return basic(userName, password, Util.ISO_8859_1);
    }

    public static String basic(String username, String password, Charset charset) {
        // Example: "user" and "pass" become "user:pass", which Base64 turns into "Basic
        // dXNlcjpwYXNz".
        String usernameAndPassword = username + ":" + password;
        String encoded = ByteString.encodeString(usernameAndPassword, charset).base64();
        return "Basic " + encoded;
    }

}
