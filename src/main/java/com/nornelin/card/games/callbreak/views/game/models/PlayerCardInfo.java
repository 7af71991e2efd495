/*
 * Holds what one player's card on the table shows, with values set one by one after construction.
 * Only the seat is fixed, given with the name and uid when the card is made, and deals are kept in
 * the order they are added.
 */
package com.nornelin.card.games.callbreak.views.game.models;

import java.util.ArrayList;
import java.util.List;

/**
 * What a player's card on the table shows: seat, name, uid, avatar, flag, coins, badge and the
 * deals played so far.
 */
public class PlayerCardInfo {

    private final Player.PlayerPosition playerValue;
    private String name;
    private String uid;
    private String avatar;
    private String flag;
    /**
     * -1 until set, which hides the coin row.
     */
    private long noOfCoins = -1;
    private int badge;
    private String providerOnlyWhileSearchingUser;
    /**
     * Appended to by addDeal and never replaced, so getPlayerDeals always hands out this same
     * list.
     */
    private final List<Deal> playerDeals = new ArrayList<>();

    /**
     * Avatar, flag, badge and provider start unset, as null, null, 0 and null, until their setters
     * run.
     */
    public PlayerCardInfo(Player.PlayerPosition playerValue, String name, String uid) {
        this.playerValue = playerValue;
        this.name = name;
        this.uid = uid;
    }

    public Player.PlayerPosition getPlayerValue() {
        return playerValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public long getNoOfCoins() {
        return noOfCoins;
    }

    public void setNoOfCoins(int noOfCoins) {
        this.noOfCoins = noOfCoins;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getProviderOnlyWhileSearchingUser() {
        return providerOnlyWhileSearchingUser;
    }

    public void setProviderOnlyWhileSearchingUser(String providerOnlyWhileSearchingUser) {
        this.providerOnlyWhileSearchingUser = providerOnlyWhileSearchingUser;
    }

    public void addDeal(Deal deal) {
        playerDeals.add(deal);
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this card's deals.
     */
    public List<Deal> getPlayerDeals() {
        return playerDeals;
    }
}
