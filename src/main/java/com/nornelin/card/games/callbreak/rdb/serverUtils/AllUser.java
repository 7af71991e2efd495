/*
 * Mutable holder for one user's record: unique id, fbId, googlePlayerId, display name, avatar,
 * country, an active flag and a last-update time kept as plain text.
 */
package com.nornelin.card.games.callbreak.rdb.serverUtils;

/**
 * Accessor names are longer than the private field names, so a mapper that reads fields by
 * reflection, as Gson does, sees short names such as uId, while bean-style mappers see the
 * accessor names.
 */
public class AllUser {
    private String uId;
    private String fId;
    private String gpId;
    private String nam;
    private String avtr;
    private String cntry;
    private boolean isActv;
    /**
     * Kept as a string; nothing here parses or checks its format.
     */
    private String updatedAt;

    public String getUniqueId() {
        return uId;
    }

    public void setUniqueId(String uniqueId) {
        this.uId = uniqueId;
    }

    public String getFbId() {
        return fId;
    }

    public void setFbId(String fbId) {
        this.fId = fbId;
    }

    public String getGooglePlayerId() {
        return gpId;
    }

    public void setGooglePlayerId(String googlePlayerId) {
        this.gpId = googlePlayerId;
    }

    public String getName() {
        return nam;
    }

    public void setName(String name) {
        this.nam = name;
    }

    public String getAvtar() {
        return avtr;
    }

    public void setAvtar(String avatar) {
        this.avtr = avatar;
    }

    public String getCountry() {
        return cntry;
    }

    public void setCountry(String country) {
        this.cntry = country;
    }

    public boolean isActive() {
        return isActv;
    }

    public void setActive(boolean active) {
        this.isActv = active;
    }

    public String getLastUpdatedAt() {
        return updatedAt;
    }

    public void setLastUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
