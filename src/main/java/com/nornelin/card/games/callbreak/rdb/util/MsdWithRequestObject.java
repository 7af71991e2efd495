package com.nornelin.card.games.callbreak.rdb.util;

// This is the JSON object going to the server, where it contains two parts (, one is actual message,
// second one is msd, which checks the message for defected proposes.)
public class MsdWithRequestObject {
    /**
     * Gson writes fields by name, so the body keys are json, m and hitForTest, which is -1 unless
     * changed.
     */
    String json;
    String m;

    public int hitForTest = -1;


    public void setMsd(String msd) {
        this.m = msd;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getMsd() {
        return m;
    }
}
