/*
 * Key names for a response object and its status and message.
 */
package com.nornelin.card.games.callbreak.rdb.serverUtils;

public class ResponseKeys {
    public static final String NAME = "response";
    public static final String STATUS = "status";
    public static final String MSG = "msg";

}
