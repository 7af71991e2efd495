/*
 * Central table of the short key strings used as node and field names in the database, grouped
 * into nested classes by area. Code builds paths and maps by naming these constants, such as
 * DbSchema.Match.Players.PLAYER_1 or DbSchema.Room.PLAYER_1_NAME, so a value changed here moves
 * where every user of it reads and writes. Keys are one to three characters, and several share a
 * value across or even within groups, which only works while such keys never sit under the same
 * parent node.
 */
package com.nornelin.card.games.callbreak.rdb.dbModel;

public class DbSchema {

    /**
     * COMMUNICATION_NODE_FOR_NOTIFICATION and SPECIAL_ROOM_LOBBY_CHAT_NODE are both "C", and
     * COMMUNICATION shares "M" with Mapping.Mapping and Match.MOVE.
     */
    public static final String COMMUNICATION = "M";
    public static final String COMMUNICATION_NODE_FOR_NOTIFICATION = "C";
    public static final String USER_PRESENCE = "P";
    public static final String SPECIAL_ROOM_LOBBY_NODE = "R";
    public static final String SPECIAL_ROOM_LOBBY_CHAT_NODE = "C";


   /**
    * Each nested class only holds constants; though the classes are inner rather than static,
    * compile-time constants are read through the class name, as in DbSchema.BlackList.BLACK_LIST,
    * with no instance needed.
    */
   public class InGameBuddies {
        public static final String Buddy = "B";
    }

    public class NotificatioCentre {
        public static final String Notifcatios = "N";
    }

    public class Mapping {
        public static final String Mapping = "M";
    }

    public class BlackList {
        public static final String BLACK_LIST = "BL";
    }

    public class User {
        public static final String USER = "E";
        public static final String AVATAR = "a";
        public static final String NAME = "n";
        public static final String COUNTRY = "c";
    }

    public class PlayerStats {
        public static final String PLAYER_STATS = "S";
    }

    /**
     * STATE and CHAT_BLOCKED_STATUS are both "s", so if both are used under one parent they
     * address the same child.
     */
    public class UserStats {
        public static final String USER_STATS = "Y";
        public static final String VERSION = "v";
        public static final String STATE = "s";


        public static final String COMPUTER_MODE_STATS = "c";
        public static final String MULTI_PLAYER_MODE_STATS = "m";
        public static final String CHAT_BLOCKED_STATUS = "s";
        public static final String CHAT_BLOCKED = "b";
        public static final String CHAT_BLOCKED_TILL = "f";

        public class LocalStats {
            public static final String BEST_STREAK = "bs";
            public static final String CURRENT_STREAK = "s";
            public static final String TOTAL_WON = "w";
            public static final String TOTAL_PLAYED = "p";
        }

        public class MultiPlayerStats {
            public static final String COINS = "c";
            public static final String XP =  "x";
            public static final String LEVEL = "l";
            public static final String TOTAL_SPINS = "ts";
            public static final String DAILY_TOTAL_SPINS = "ds";
        }

    }

    public class Order {
        public static final String ORDER = "O";
        public static final String IS_COIN_GIVEN = "g";
        public static final String ID = "i";
    }


    public class DailySpin {

        public static final String ROOT = "D";

        public static final String FB_FRIEND_COUNT = "f";
    }


    /**
     * The per-seat keys follow the pattern "p", seat number, then "n" or "a", which is how
     * Room.toMap writes names and avatars; STATUS here is "st", while Room.toMap writes its status
     * under Match.STATE, "s".
     */
    public class Room {

        public static final String ROOM = "R";
        public static final String CREATER= "c";
        public static final String STATUS= "st";
        public static final String PLAYER_1_NAME= "p1n";
        public static final String PLAYER_1_AVATAR= "p1a";
        public static final String PLAYER_2_NAME= "p2n";
        public static final String PLAYER_2_AVATAR= "p2a";
        public static final String PLAYER_3_NAME= "p3n";
        public static final String PLAYER_3_AVATAR= "p3a";
        public static final String PLAYER_4_NAME= "p4n";
        public static final String PLAYER_4_AVATAR= "p4a";
    }

    /**
     * Within this class MOVE and ARENA_RESULT are both "M", and STATE and USER_STATUS are both
     * "s", so each pair addresses the same child when used under one parent.
     */
    public class Match {
        public static final String MATCH = "A";
        public static final String GAME_MODE = "m";
        public static final String USERS= "U";
        public static final String OTHERS = "O";
        public static final String PLAYERS = "P";
        public static final String WINNERS = "W";
        public static final String AUTO_BOT = "L";
        public static final String MOVE = "M";
        public static final String CHAT = "C1";
        public static final String PRIVATE_CHAT = "PM";
        public static final String PRIVATE_CHAT_RANDOM_MULTI_PLAYER = "PC";
        public static final String JOIN = "J";
        public static final String PLAY_AGAIN = "a";
        public static final String STATE = "s";
        public static final String CURRENT_DICE = "D";
        public static final String ARENA_RESULT = "M";
        public static final String CARD_IDS = "c";
        public static final String USER_1 = "u1";
        public static final String USER_2 = "u2";
        public static final String USER_3 = "u3";
        public static final String USER_4 = "u4";

        public static final String BID = "B";

        public static final String STATS = "S";
        public static final String BID_DECK = "d";
        public static final String GIFT = "G";
        public static final String USER_STATUS = "s";

        /**
         * Seat keys are the letters "i" to "l", the same letters Chat uses for M1 to M4 and
         * CardIds uses for CARD_5 to CARD_8. SKIP_COUNT is "k", equal to PLAYER_3, so the two
         * collide under one parent. Room.toMap writes its four seat values with these keys.
         */
        public class Players {
            public static final String PLAYER_1 = "i";
            public static final String PLAYER_2 = "j";
            public static final String PLAYER_3 = "k";
            public static final String PLAYER_4 = "l";
            public static final String STATUS = "s";
            public static final String SKIP_COUNT = "k";
        }
        /**
         * Token keys climb the alphabet from "e" but pass over "m", "t" and "u", which
         * CURRENT_MOVE, TIMESTAMP and CURRENT_USER use, so every key in Moves is distinct.
         */
        public class Moves {
            public static final String TIMESTAMP = "t";
            public static final String TURN_COUNTER = "c";
            public static final String TOKEN_1 = "e";
            public static final String TOKEN_2 = "f";
            public static final String TOKEN_3 = "g";
            public static final String TOKEN_4 = "h";

            public static final String TOKEN_5 = "i";
            public static final String TOKEN_6 = "j";
            public static final String TOKEN_7 = "k";
            public static final String TOKEN_8 = "l";

            public static final String TOKEN_9 = "n";
            public static final String TOKEN_10 = "o";
            public static final String TOKEN_11 = "p";
            public static final String TOKEN_12 = "q";

            public static final String TOKEN_13 = "r";
            public static final String TOKEN_14 = "s";
            public static final String TOKEN_15 = "v";
            public static final String TOKEN_16 = "w";

            public static final String CURRENT_MOVE = "m";
            public static final String CURRENT_USER = "u";
        }

        public class Chat {
            public static final String M1 = "i";
            public static final String M2 = "j";
            public static final String M3 = "k";
            public static final String M4 = "l";
        }
        /**
         * ROUND_CURRENT is the bare "r", while ROUND_1 to ROUND_5 append a number; WINNER_n and
         * COIN_n are numbered 1 to 4.
         */
        public class Winners {
            public static final String ROUND_CURRENT = "r";
            public static final String ROUND_1 = "r1";
            public static final String ROUND_2 = "r2";
            public static final String ROUND_3 = "r3";
            public static final String ROUND_4 = "r4";
            public static final String ROUND_5 = "r5";
            public static final String WINNER_1 = "w1";
            public static final String WINNER_2 = "w2";
            public static final String WINNER_3 = "w3";
            public static final String WINNER_4 = "w4";
            public static final String COIN_1 = "c1";
            public static final String COIN_2 = "c2";
            public static final String COIN_3 = "c3";
            public static final String COIN_4 = "c4";
        }
        public class PrivateMessage {
            public static final String MESSAGE = "m";
            public static final String SENDER_ID = "s";
        }

        public class Stats {
            public static final String S1 = "s1";
            public static final String S2 = "s2";
            public static final String S3 = "s3";
            public static final String S4 = "s4";

        }
        /**
         * Thirteen card keys on the consecutive letters "e" to "q"; unlike the Moves tokens this
         * run includes "m".
         */
        public class CardIds {
            public static final String CARD_1 = "e";
            public static final String CARD_2 = "f";
            public static final String CARD_3 = "g";
            public static final String CARD_4 = "h";

            public static final String CARD_5 = "i";
            public static final String CARD_6 = "j";
            public static final String CARD_7 = "k";
            public static final String CARD_8 = "l";

            public static final String CARD_9 = "m";
            public static final String CARD_10 = "n";
            public static final String CARD_11 = "o";
            public static final String CARD_12 = "p";
            public static final String CARD_13= "q";
        }
    }
}
