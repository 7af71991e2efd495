/*
 * Turns a JSON array of objects with integer "l" and "xp" fields into a list of Level values, and
 * holds such a list behind plain accessors.
 */
package com.nornelin.card.games.callbreak.rdb.dbModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {

    private ArrayList<Level> lm;

    public ArrayList<Level> getLm() {
        return lm;
    }

    public void setLm(ArrayList<Level> l) {
        this.lm = l;
    }

    public static ArrayList<Level> parseData(JSONArray jsonArray){
        ArrayList<Level> list = new ArrayList<>();
        // An element that is not an object, or that lacks either key, throws inside the try and is
        // printed and skipped, so the list can be shorter than the array; an empty array gives an
        // empty list.
        for (int i=0, size=jsonArray.length(); i < size; i++)
        {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                Level l = new Level();
                l.setL(obj.getInt("l"));
                l.setXp(obj.getInt("xp"));
                list.add(l);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return list;
    }
}
