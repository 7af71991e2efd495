/*
 * Holds one seat's state across a game: profile fields, the current bid and hands made, a list of
 * per-deal scores with a running total, and a list of Deal records. addScore appends a deal's
 * score and updates the rounded total, getScore reads it back by 1-based deal number, and
 * resetScore clears both. calculateScore turns a bid and hands made into a score but stores
 * nothing, so callers pass its result on to addScore.
 */
package com.nornelin.card.games.callbreak.views.game.models;

import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.presenter.GamePresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Player implements Serializable {

    private static final String TAG = "Player";

    private PlayerPosition playerPosition;
    private String country = "";
    private String name;
    /**
     * Kept at two decimal places by addScore; setTotalScore can overwrite it directly.
     */
    private float totalScore;
    private PlayerResult result;
    /**
     * Index 0 holds deal 1's score.
     */
    private List<Float> scoresList;
    private int currentBid;
    private int currentHandsMade;
    private String avatar = "";
    private List<Deal> dealList;
    private PlayerSequence playerSeq;
    private boolean autoPlay;

    private int avatarResId;
    private String uId;
    private int badge;
    private int noOfCoins;
    private String voiceChatSupport;
    private int isVoiceChatOn;

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getNoOfCoins() {
        return noOfCoins;
    }

    public void setNoOfCoins(int noOfCoins) {
        this.noOfCoins = noOfCoins;
    }

    public String getVoiceChatSupport() {
        return voiceChatSupport;
    }

    public void setVoiceChatSupport(String voiceChatSupport) {
        this.voiceChatSupport = voiceChatSupport;
    }

    public int getIsVoiceChatOn() {
        return isVoiceChatOn;
    }

    public void setIsVoiceChatOn(int isVoiceChatOn) {
        this.isVoiceChatOn = isVoiceChatOn;
    }

    public Player(PlayerPosition playerPosition, String name) {
        this.playerPosition = playerPosition;
        this.name = name;
        // The argument is only the initial capacity; the list starts empty.
        scoresList = new ArrayList<>(GameData.MAX_DEALS_IN_GAME);
        dealList = new ArrayList<>();
    }

    public Player(PlayerSequence playerSeq, PlayerPosition playerPosition, String name) {
        this.playerSeq = playerSeq;
        this.playerPosition = playerPosition;
        this.name = name;
        scoresList = new ArrayList<>(GameData.MAX_DEALS_IN_GAME);
        dealList = new ArrayList<>();
    }

    /**
     * Returns a short string with the total before and after, e.g. a total of 3.1 plus 4.2 gives
     * "sbcs:3.1,sacf:7.3".
     */
    public String addScore(float score) {
        scoresList.add(score);
        String message = "sbcs:" + this.totalScore;
        this.totalScore += score;
        // Repeated float sums of tenths drift by small amounts, so the total is rounded back to
        // two decimals after each addition.
        this.totalScore = (float) (Math.round(this.totalScore * 100.0) / 100.0);
        message += ",sacf:" + this.totalScore;
        return message;
    }

    /**
     * dealNumber is 1-based: with two scores recorded, deal 2 reads index 1, and deal 3 returns 0.
     */
    public float getScore(int dealNumber) {
        if (dealNumber <= scoresList.size()) {
            return scoresList.get(dealNumber - 1);
        }
        return 0;
    }

    /**
     * Only the score list and total are reset; the Deal list and the current bid are left as they
     * are.
     */
    public void resetScore() {
        if (scoresList != null) {
            scoresList.clear();
        } else {
            scoresList = new ArrayList<>();
        }
        this.totalScore = 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PlayerPosition getPlayerPosition() {
        return playerPosition;
    }

    public String getName() {
        return name;
    }

    public float getTotalScore() {
        return totalScore;
    }

    /**
     * The long parameter means only whole totals can be set this way.
     */
    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public int getCurrentBid() {
        return currentBid;
    }

    public void setCurrentBid(int currentBid) {
        // An out-of-range bid, as judged by GamePresenter.isBidValid, is replaced by
        // GameData.MIN_BID_VALUE instead of being rejected.
        if (GamePresenter.isBidValid(currentBid)) {
            this.currentBid = currentBid;
        } else {
            this.currentBid = GameData.MIN_BID_VALUE;
        }

    }

    public void clearCurrentBid() {
        currentBid = 0;
    }

    public int getCurrentHandsMade() {
        return currentHandsMade;
    }

    public void setCurrentHandsMade(int currentHandsMade) {
        this.currentHandsMade = currentHandsMade;
    }

    public PlayerResult getResult() {
        return result;
    }

    public void setResult(PlayerResult result) {
        this.result = result;
    }

    public void setAvatarResId(int avatarResId) {
        this.avatarResId = avatarResId;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public PlayerSequence getPlayerSeq() {
        return playerSeq;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Stores the given list itself, so later changes made through the caller's reference are seen
     * here.
     */
    public void resetDeals(List<Deal> dealList) {
        this.dealList = dealList;
    }

    public void clearDeals() {
        if (dealList != null) {
            dealList.clear();
        }
    }

    /**
     * A null deal, or a null list left by resetDeals, is ignored without error.
     */
    public void addDeal(Deal deal) {
        if (dealList != null && deal != null) {
            dealList.add(deal);
        }
    }

    public List<Deal> getDeals() {
        return dealList;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }


    /**
     * An exact match scores the bid (bid 4, 4 hands gives 4). Each extra hand adds 0.1 (bid 3, 5
     * hands gives 3.2). Falling short scores minus the bid (bid 4, 2 hands gives -4).
     */
    public float calculateScore(int currentBid, int handsMade) {
        float score = 0;
        if (currentBid == handsMade) {
            score = currentBid;
        } else if (currentBid < handsMade) {
            // The result is float arithmetic, so 3 + 0.1 * 2 is only close to 3.2; addScore's
            // rounding tidies the running total.
            score = currentBid + ((float) 0.1 * (handsMade - currentBid));
        } else if (currentBid > handsMade) {
            score = (currentBid * (-1));
        }
        return score;
    }

    public enum PlayerPosition {
        PLAYER_BOTTOM, PLAYER_LEFT, PLAYER_TOP, PLAYER_RIGHT
    }

    public enum PlayerResult {
        WINNER, SECOND, THIRD, FOURTH;
        public String toString() {
            return name();
        }
    }

    public enum PlayerSequence {
        i, j, k, l
    }


}
