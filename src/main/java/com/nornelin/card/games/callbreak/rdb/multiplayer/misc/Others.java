/*
 * Groups a Users value, a Winners value and an int m behind plain accessors; the fields have
 * package access, so code in this package can also set them directly.
 */
package com.nornelin.card.games.callbreak.rdb.multiplayer.misc;

import com.nornelin.card.games.callbreak.rdb.dbModel.Users;

public class Others {
    Users U;
    Winners W;
    public Users getU() {
        return U;
    }
    public void setU(Users u) {
        U = u;
    }
    public Winners getW() {
        return W;
    }
    public void setW(Winners w) {
        W = w;
    }

    int m;
    public int getM() {
        return m;
    }
    public void setM(int m) {
        this.m = m;
    }
}
