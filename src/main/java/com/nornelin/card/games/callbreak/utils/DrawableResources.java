/*
 * Maps card faces, avatars and country flags to Android drawable resource IDs through static state
 * and static helpers. setCardsFront rebuilds the shared CARD_RES_IDS_MAP_V3 for one deck style,
 * and card views read it by keys of the form "suit_rank", so it must run before any lookup.
 * Avatars exist in two index-aligned arrays, one-letter codes and local drawable names, and
 * mapServerAvatarToActualAvatarName converts a code to its name by position. Name-based lookups go
 * through Resources.getIdentifier and fall back to circle_white or 0. The getDrawable overloads
 * then turn an ID into a Drawable, returning null when loading fails.
 */
package com.nornelin.card.games.callbreak.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nornelin.card.games.callbreak.R;

import java.util.HashMap;
import java.util.Random;

/**
 * Holds only static members, so every caller in the process sees the same card map and avatar
 * tables.
 */
public class DrawableResources {

    /**
     * Null until setCardsFront first runs, then holds 52 entries for a recognised deck or none for
     * any other name. Keys are a suit constant, an underscore and a rank from 1 to 13, where 1 is
     * the ace and 11, 12 and 13 are jack, queen and king, so "spades_12" gives the queen of spades
     * image.
     */
    public static HashMap<String, Integer> CARD_RES_IDS_MAP_V3;

    /**
     * These four strings are the key prefixes in CARD_RES_IDS_MAP_V3, so any code that builds a
     * lookup key must use the same spellings, including the plural form.
     */
    public static final String SUIT_DIAMONDS = "diamonds";
    public static final String SUIT_HEARTS = "hearts";
    public static final String SUIT_CLUBS = "clubs";
    public static final String SUIT_SPADES = "spades";

    /**
     * Index-aligned with ALL_USER_AVATAR_NAMES_FOR_SERVER, 20 entries each: position 0 pairs "m1"
     * with "a" and position 10 pairs "fm1" with "k". Reordering or inserting here without the same
     * change in the other array remaps every stored avatar.
     */
    public static final String[] ALL_USER_AVATAR_NAMES = {
            "m1",
            "m2",
            "m3",
            "m4",
            "m5",
            "m6",
            "m7",
            "m8",
            "m9",
            "m10",

            "fm1",
            "fm2",
            "fm3",
            "fm4",
            "fm5",
            "fm6",
            "fm7",
            "fm8",
            "fm9",
            "fm10",

    };

    /**
     * One-letter avatar codes, matched to local drawable names by array position only.
     * getRandomAvatarForServer picks from this array, and getAvatarNames returns it.
     */
    public static final String[] ALL_USER_AVATAR_NAMES_FOR_SERVER = {
            "a",
            "b",
            "c",
            "d",
            "e",
            "f",
            "g",
            "h",
            "i",
            "j",
            "k",
            "l",
            "m",
            "n",
            "o",
            "p",
            "q",
            "r",
            "s",
            "t",
    };

    /**
     * Rebuilds the card map for one of four deck names: "cardDefault", "card_1", "card_2" or
     * "card_3". Each branch stores exactly 52 entries, 13 ranks for each of the four suits. Any
     * other name leaves the map empty, so later lookups return null. A null argument throws
     * NullPointerException on the equals call before any branch runs.
     */
    public static void setCardsFront(String cardDeckResName) {

        // A new map replaces the old one instead of being cleared, so a deck switch leaves no
        // stale IDs. Any caller that kept a reference to the previous map still sees the previous
        // deck.
        CARD_RES_IDS_MAP_V3 = new HashMap<>();


        // Keys are built by concatenation, so SUIT_CLUBS + "_11" becomes "clubs_11", which this
        // branch maps to the clubs jack image.
        if (cardDeckResName.equals("cardDefault")) {
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_1", R.drawable.v1_clubs1);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_2", R.drawable.v1_clubs2);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_3", R.drawable.v1_clubs3);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_4", R.drawable.v1_clubs4);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_5", R.drawable.v1_clubs5);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_6", R.drawable.v1_clubs6);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_7", R.drawable.v1_clubs7);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_8", R.drawable.v1_clubs8);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_9", R.drawable.v1_clubs9);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_10", R.drawable.v1_clubs10);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_11", R.drawable.v1_clubs_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_12", R.drawable.v1_clubs_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_13", R.drawable.v1_clubs_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_1", R.drawable.v1_diamonds_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_2", R.drawable.v1_diamonds_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_3", R.drawable.v1_diamonds_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_4", R.drawable.v1_diamonds_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_5", R.drawable.v1_diamonds_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_6", R.drawable.v1_diamonds_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_7", R.drawable.v1_diamonds_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_8", R.drawable.v1_diamonds_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_9", R.drawable.v1_diamonds_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_10", R.drawable.v1_diamonds_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_11", R.drawable.v1_diamonds_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_12", R.drawable.v1_diamonds_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_13", R.drawable.v1_diamonds_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_1", R.drawable.v1_spades_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_2", R.drawable.v1_spades_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_3", R.drawable.v1_spades_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_4", R.drawable.v1_spades_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_5", R.drawable.v1_spades_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_6", R.drawable.v1_spades_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_7", R.drawable.v1_spades_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_8", R.drawable.v1_spades_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_9", R.drawable.v1_spades_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_10", R.drawable.v1_spades_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_11", R.drawable.v1_spades_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_12", R.drawable.v1_spades_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_13", R.drawable.v1_spades_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_1", R.drawable.v1_hearts_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_2", R.drawable.v1_hearts_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_3", R.drawable.v1_hearts_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_4", R.drawable.v1_hearts_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_5", R.drawable.v1_hearts_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_6", R.drawable.v1_hearts_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_7", R.drawable.v1_hearts_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_8", R.drawable.v1_hearts_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_9", R.drawable.v1_hearts_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_10", R.drawable.v1_hearts_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_11", R.drawable.v1_hearts_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_12", R.drawable.v1_hearts_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_13", R.drawable.v1_hearts_king);
        } else if(cardDeckResName.equals("card_1")){
            // The "card_1" deck fills the same 52 keys with the v3 image set. Only the resource
            // IDs differ from the default branch.
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_1", R.drawable.v3_clubs1);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_2", R.drawable.v3_clubs2);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_3", R.drawable.v3_clubs3);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_4", R.drawable.v3_clubs4);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_5", R.drawable.v3_clubs5);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_6", R.drawable.v3_clubs6);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_7", R.drawable.v3_clubs7);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_8", R.drawable.v3_clubs8);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_9", R.drawable.v3_clubs9);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_10", R.drawable.v3_clubs10);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_11", R.drawable.v3_clubs_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_12", R.drawable.v3_clubs_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_13", R.drawable.v3_clubs_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_1", R.drawable.v3_diamonds_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_2", R.drawable.v3_diamonds_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_3", R.drawable.v3_diamonds_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_4", R.drawable.v3_diamonds_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_5", R.drawable.v3_diamonds_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_6", R.drawable.v3_diamonds_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_7", R.drawable.v3_diamonds_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_8", R.drawable.v3_diamonds_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_9", R.drawable.v3_diamonds_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_10", R.drawable.v3_diamonds_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_11", R.drawable.v3_diamonds_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_12", R.drawable.v3_diamonds_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_13", R.drawable.v3_diamonds_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_1", R.drawable.v3_spades_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_2", R.drawable.v3_spades_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_3", R.drawable.v3_spades_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_4", R.drawable.v3_spades_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_5", R.drawable.v3_spades_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_6", R.drawable.v3_spades_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_7", R.drawable.v3_spades_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_8", R.drawable.v3_spades_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_9", R.drawable.v3_spades_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_10", R.drawable.v3_spades_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_11", R.drawable.v3_spades_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_12", R.drawable.v3_spades_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_13", R.drawable.v3_spades_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_1", R.drawable.v3_hearts_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_2", R.drawable.v3_hearts_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_3", R.drawable.v3_hearts_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_4", R.drawable.v3_hearts_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_5", R.drawable.v3_hearts_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_6", R.drawable.v3_hearts_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_7", R.drawable.v3_hearts_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_8", R.drawable.v3_hearts_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_9", R.drawable.v3_hearts_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_10", R.drawable.v3_hearts_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_11", R.drawable.v3_hearts_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_12", R.drawable.v3_hearts_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_13", R.drawable.v3_hearts_king);
        } else if(cardDeckResName.equals("card_2")){
            // The "card_2" deck's resource names use singular suits such as club and diamond. The
            // keys still use the plural suit constants, so lookups work the same way for every
            // deck.
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_1", R.drawable.v4_club_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_2", R.drawable.v4_club_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_3", R.drawable.v4_club_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_4", R.drawable.v4_club_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_5", R.drawable.v4_club_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_6", R.drawable.v4_club_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_7", R.drawable.v4_club_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_8", R.drawable.v4_club_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_9", R.drawable.v4_club_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_10", R.drawable.v4_club_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_11", R.drawable.v4_club_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_12", R.drawable.v4_club_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_13", R.drawable.v4_club_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_1", R.drawable.v4_diamond_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_2", R.drawable.v4_diamond_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_3", R.drawable.v4_diamond_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_4", R.drawable.v4_diamond_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_5", R.drawable.v4_diamond_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_6", R.drawable.v4_diamond_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_7", R.drawable.v4_diamond_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_8", R.drawable.v4_diamond_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_9", R.drawable.v4_diamond_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_10", R.drawable.v4_diamond_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_11", R.drawable.v4_diamond_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_12", R.drawable.v4_diamond_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_13", R.drawable.v4_diamond_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_1", R.drawable.v4_spade_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_2", R.drawable.v4_spade_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_3", R.drawable.v4_spade_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_4", R.drawable.v4_spade_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_5", R.drawable.v4_spade_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_6", R.drawable.v4_spade_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_7", R.drawable.v4_spade_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_8", R.drawable.v4_spade_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_9", R.drawable.v4_spade_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_10", R.drawable.v4_spade_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_11", R.drawable.v4_spades_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_12", R.drawable.v4_spades_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_13", R.drawable.v4_spades_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_1", R.drawable.v4_heart_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_2", R.drawable.v4_heart_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_3", R.drawable.v4_heart_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_4", R.drawable.v4_heart_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_5", R.drawable.v4_heart_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_6", R.drawable.v4_heart_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_7", R.drawable.v4_heart_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_8", R.drawable.v4_heart_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_9", R.drawable.v4_heart_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_10", R.drawable.v4_heart_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_11", R.drawable.v4_heart_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_12", R.drawable.v4_heart_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_13", R.drawable.v4_heart_king);
        } else if(cardDeckResName.equals("card_3")){
            // The "card_3" deck follows the same key layout with the v5 image set, again 13 ranks
            // for each suit.
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_1", R.drawable.v5_club_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_2", R.drawable.v5_club_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_3", R.drawable.v5_club_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_4", R.drawable.v5_club_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_5", R.drawable.v5_club_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_6", R.drawable.v5_club_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_7", R.drawable.v5_club_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_8", R.drawable.v5_club_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_9", R.drawable.v5_club_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_10", R.drawable.v5_club_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_11", R.drawable.v5_club_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_12", R.drawable.v5_club_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_CLUBS + "_13", R.drawable.v5_club_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_1", R.drawable.v5_diamond_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_2", R.drawable.v5_diamond_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_3", R.drawable.v5_diamond_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_4", R.drawable.v5_diamond_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_5", R.drawable.v5_diamond_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_6", R.drawable.v5_diamond_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_7", R.drawable.v5_diamond_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_8", R.drawable.v5_diamond_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_9", R.drawable.v5_diamond_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_10", R.drawable.v5_diamond_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_11", R.drawable.v5_diamond_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_12", R.drawable.v5_diamond_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_DIAMONDS + "_13", R.drawable.v5_diamond_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_1", R.drawable.v5_spade_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_2", R.drawable.v5_spade_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_3", R.drawable.v5_spade_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_4", R.drawable.v5_spade_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_5", R.drawable.v5_spade_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_6", R.drawable.v5_spade_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_7", R.drawable.v5_spade_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_8", R.drawable.v5_spade_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_9", R.drawable.v5_spade_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_10", R.drawable.v5_spade_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_11", R.drawable.v5_spade_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_12", R.drawable.v5_spade_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_SPADES + "_13", R.drawable.v5_spade_king);

            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_1", R.drawable.v5_heart_1);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_2", R.drawable.v5_heart_2);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_3", R.drawable.v5_heart_3);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_4", R.drawable.v5_heart_4);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_5", R.drawable.v5_heart_5);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_6", R.drawable.v5_heart_6);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_7", R.drawable.v5_heart_7);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_8", R.drawable.v5_heart_8);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_9", R.drawable.v5_heart_9);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_10", R.drawable.v5_heart_10);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_11", R.drawable.v5_heart_jack);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_12", R.drawable.v5_heart_queen);
            CARD_RES_IDS_MAP_V3.put(SUIT_HEARTS + "_13", R.drawable.v5_heart_king);
        }
    }

    /**
     * Does a linear search of the server codes and returns the local name at the same index. For
     * example, "c" is at index 2 and gives "m3", and "k" is at index 10 and gives "fm1". Null,
     * empty or unknown input is returned unchanged, so a name that is already local, such as "m3",
     * passes through as is.
     */
    public static String mapServerAvatarToActualAvatarName(String name){
        if(name != null && !name.isEmpty()){
            for(int i = 0; i < ALL_USER_AVATAR_NAMES_FOR_SERVER.length; i++){
                if(ALL_USER_AVATAR_NAMES_FOR_SERVER[i].equals(name)){
                    // Guards the index in case the two arrays ever differ in length. While both
                    // hold 20 entries, this check always passes.
                    if(ALL_USER_AVATAR_NAMES.length > i){
                        return ALL_USER_AVATAR_NAMES[i];
                    }
                }
            }
        }

        return name;
    }

    /**
     * Resolves a drawable ID from its resource name. Null or empty input gets circle_white. A name
     * with no matching drawable gets the 0 that getIdentifier returns, not circle_white. The
     * fallback at the end is reached only if the lookup throws.
     */
    public static int getUserAvatarDrawable(Context context, String resName){
        if(resName == null || resName.isEmpty()){
            return R.drawable.circle_white;
        }

        try{
            // Android resource file names are lower case, so lowercasing lets mixed-case input
            // such as "FM2" resolve to the drawable named "fm2".
            String simpleResName = resName.toLowerCase();
            return context.getResources().getIdentifier(simpleResName, "drawable", context.getPackageName());
        }catch(Exception e){
            e.printStackTrace();
        }

        return R.drawable.circle_white;
    }

    /**
     * Chains getUserAvatarDrawable into Resources.getDrawable. If the name did not resolve, the ID
     * is 0, Resources throws NotFoundException, and the catch turns it into a null return. Callers
     * must handle null.
     */
    public static Drawable getDrawable(Context context, String resName){
        Drawable drawable = null;
        try{
            drawable = context.getResources().getDrawable(getUserAvatarDrawable(context, resName));
        } catch(Exception e){
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

    /**
     * Same loading and null-on-failure behaviour as the name-based overload, for a resource ID the
     * caller already holds.
     */
    public static Drawable getDrawable(Context context, int resId){
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(resId);
        } catch(Exception e){
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

    /**
     * Picks one of the 20 server codes. nextInt(length) yields 0 to 19, so the index is always in
     * bounds. A new Random is created on every call.
     */
    public static String getRandomAvatarForServer(){
        return ALL_USER_AVATAR_NAMES_FOR_SERVER[new Random().nextInt(ALL_USER_AVATAR_NAMES_FOR_SERVER.length)];
    }

    /**
     * Returns 0 when the name does not resolve or when the lookup throws. For example, a null name
     * throws NullPointerException inside the try, which is logged and gives 0. Unlike
     * getUserAvatarDrawable, this method never falls back to circle_white.
     */
    public static int getDrawableByName(Context context, String name){
        try{
            int id = context.getResources().getIdentifier(name.toLowerCase(),"drawable", context.getPackageName());
            if(id > 0){
                return id;
            }


        } catch(Exception e){
            e.printStackTrace();
            Log.e("countryCode ", e.toString());
        }
        return 0;
    }

    /**
     * Resolves a flag drawable from a country code without regard to case, so "US" looks up "us".
     * It returns circle_white when nothing matches or when the lookup throws, as with a null code.
     */
    public static int getCountryFlagResource(Context context, String countryCode){
        try{
            // The code "DO" is remapped to "ddo" because "do" is a Java keyword and cannot be the
            // name of a generated resource field. Any case of "do" therefore resolves to the
            // drawable named "ddo".
            if(countryCode.equalsIgnoreCase("DO")){
                countryCode = "ddo";
            }

            int id = context.getResources().getIdentifier(countryCode.toLowerCase(),"drawable", context.getPackageName());
            if(id > 0){
                return id;
            }


        } catch(Exception e){
            e.printStackTrace();
            Log.e("countryCode ", e.toString());
        }
        return R.drawable.circle_white;
    }

    //region Avatar Images
    public static boolean isAvatarResource(String name){
        // Returns true only for an exact, case-sensitive match with a local avatar name such as
        // "fm7", or with one of the bot names checked by isAvatarBotResource. One-letter server
        // codes such as "a" return false, so they need mapping first.
        if(name != null && !name.isEmpty()) {
            for (int i = 0; i < ALL_USER_AVATAR_NAMES.length; i++) {
                if (name.equals(ALL_USER_AVATAR_NAMES[i])) {
                    return true;
                }
            }

            if(isAvatarBotResource(name)){
                return true;
            }
        }

        return false;
    }

    /**
     * Matches the name against the first three entries of Constants.DEFAULT_REAL_BOT_NAMES after
     * each is lowercased and has its spaces replaced by underscores. A bot name "Big Bot" would
     * match "big_bot". This requires that array to hold at least three entries, or indexing
     * throws.
     */
    public static boolean isAvatarBotResource(String name){
        if(name == null){
            return false;
        }

        return name.equals(Constants.DEFAULT_REAL_BOT_NAMES[0].toLowerCase().replaceAll(" ", "_")) ||
                name.equals(Constants.DEFAULT_REAL_BOT_NAMES[1].toLowerCase().replaceAll(" ", "_")) ||
                name.equals(Constants.DEFAULT_REAL_BOT_NAMES[2].toLowerCase().replaceAll(" ", "_"));
    }

    /**
     * Returns true when "fb_" appears anywhere in the name, not only at the start. A null name
     * throws NullPointerException.
     */
    public static boolean isFbImage(String name){
        if(name.contains("fb_")){
            return true;
        }

        return false;
    }

    /**
     * For a name containing "fb_", returns a new 21-entry array with that name first and the 20
     * server codes after it. Otherwise it returns the static ALL_USER_AVATAR_NAMES_FOR_SERVER
     * array itself, not a copy. Callers must not write into the result, or every later user sees
     * the change.
     */
    public static String[] getAvatarNames(String avatarName){
        String[] names;
        if(isFbImage(avatarName)){
            names = new String[ALL_USER_AVATAR_NAMES_FOR_SERVER.length + 1];
            names[0] = avatarName;
            // Copies all 20 codes into positions 1 through 20, leaving position 0 for the "fb_"
            // name. For example, "fb_x" produces {"fb_x", "a", ..., "t"}.
            System.arraycopy(ALL_USER_AVATAR_NAMES_FOR_SERVER, 0, names, 1, ALL_USER_AVATAR_NAMES_FOR_SERVER.length);
            return names;
        } else{
            return ALL_USER_AVATAR_NAMES_FOR_SERVER;
        }
    }
}
