/*
 * Holds a level number and an xp count, starting at level 1 with 0 xp, and builds one from a JSON
 * object with "l" and "xp" keys.
 */
package com.nornelin.card.games.callbreak.rdb.dbModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Level {

    private int l = 1;
    private long xp = 0;

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public long getXp() {
        return xp;
    }

    public void setXp(long xp) {
        this.xp = xp;
    }

    @Override
    public String toString() {
        return "[ level=" + l + ", xp=" + xp+ "]";
    }

    /**
     * Null input returns null; otherwise the Level exists before parsing, so a missing "xp" still
     * returns it with l read and xp at 0, and a missing "l" returns the defaults 1 and 0.
     */
    public static Level convertFromJSON(JSONObject jsonObject){
        if(jsonObject==null)
            return null;
        Level level =null;
        try {
             level = new Level();
            level.l=jsonObject.getInt("l");
            level.xp=jsonObject.getLong("xp");

        }catch (JSONException e){
            e.printStackTrace();
        }
        return level;
    }

}
