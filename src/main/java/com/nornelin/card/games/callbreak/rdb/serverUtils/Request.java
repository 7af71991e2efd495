/*
 * Holds the string keys and values used to build request JSON in nested constant holders.
 * CallNames holds values for the header's call key. Header, Device, User and Data each hold their
 * own object's key in NAME, plus the keys of the fields inside that object. ServerUtil, for
 * example, builds a data object and a header object, adds them to the top-level request under
 * Data.NAME and Header.NAME, and stores the call name under Header.CALL.
 */
package com.nornelin.card.games.callbreak.rdb.serverUtils;

public class Request {
    /**
     * Values for Header.CALL; ServerUtil.registerAsGuest sends CALL_NAME_LOGIN.
     */
    public class CallNames {
        public static final String CALL_NAME_LOGIN = "login";
        /**
         * CALL_NAME_CUSTOM_TOKEN, CALL_NAME_DAILY_BONUS_1 and CALL_NAME_UPDATE_FCM all hold "1",
         * and CALL_NAME_TOKEN_2, CALL_NAME_DAILY_BONUS_2 and CALL_NAME_SEND_NOTIFICATION all hold
         * "2", so the value alone cannot tell these calls apart and a switch on them would reject
         * duplicate case labels.
         */
        public static final String CALL_NAME_CUSTOM_TOKEN = "1";
        public static final String CALL_NAME_TOKEN_2 = "2";
        public static final String CALL_NAME_DAILY_BONUS_1 = "1";
        public static final String CALL_NAME_DAILY_BONUS_2 = "2";
        public static final String CALL_NAME_UPDATE_FCM = "1";
        public static final String CALL_NAME_SEND_NOTIFICATION = "2";
        public static final String CALL_NAME_IN_APP_COINS = "in_app_coins";
        public static final String CALL_NAME_UPDATE_GUEST = "up_guest";
        public static final String CALL_NAME_WHATSNEW = "whatsNew";
        public static final String CALL_NAME_CONFIG = "config";
        public static final String CALL_NAME_SPINS_PROB = "s_prob";
        public static final String CALL_KING_OF_THE_WEEK = "w_king";


        //-------LeaderBoard ---------//

        public static final String CALL_GET_INDIA_CURRENT_TIME = "c_time";
        /**
         * Daily and weekly leaderboards each have one value for the list and a separate value for
         * one user's rank.
         */
        public static final String CALL_LB_DAILY_RANK_LIST = "d_ldb";
        public static final String CALL_LB_DAILY_USER_RANK = "d_ldb_rank";
        public static final String CALL_LB_WEEKLY_RANK_LIST = "w_ldb";
        public static final String CALL_LB_WEEKLY_USER_RANK = "w_ldb_rank";
        public static final String CALL_LB_DATA_UPDATE = "uc_coins";

    }

    /**
     * Keys of the header object; NAME is the key the header sits under in the request.
     */
    public class Header {
        public static final String NAME = "header";
        public static final String CALL = "call";
        public static final String VERSION_NAME = "versionName";
    }

    /**
     * Keys of the device object; TIME_ZONE has the same value as Data.TIME_ZONE and differs only
     * by the object it sits in.
     */
    public class Device {
        public static final String NAME = "device";
        public static final String TYPE = "type";
        public static final String OS = "os";
        public static final String MODEL = "model";
        public static final String TIME_ZONE = "timeZone";
        public static final String DATE = "date";
    }

    /**
     * Keys of the user object; TYPE shares the value "type" with Device.TYPE.
     */
    public class User {
        public static final String NAME = "user";
        public static final String ID = "id";
        public static final String FB_FRIENDS = "fbFriends";
        public static final String TYPE = "type";
        public static final String UNIQUE_ID = "uid";
        public static final String FB_FRIENDS_LIST = "fbFriendsList";
        public static final String FB_NAME = "fbName";
        public static final String FB_MAIL = "fbEmail";
        public static final String FB_ID = "fbId";
    }

    /**
     * Keys of the data object; ServerUtil fills INSTANCE_ID and IDENTIFIER for a guest login.
     */
    public class Data {
        public static final String NAME = "data";
        public static final String REFERRER_ID = "ref_id";
        public static final String DEVICE_ID = "deviceId";
        public static final String GUEST_ID = "guestId";
        public static final String UNIQUE_ID = "uniqueId";
        public static final String IDENTIFIER = "identifier";
        public static final String TIME_ZONE = "timeZone";
        public static final String DAILY_CHALLENGE_DATA = "daily_challenge_data";
        public static final String NO_OF_ROUNDS = "no_of_rounds";
        /**
         * FCM_TOKEN and TOKEN both map to "token", so one data object can hold only one of them,
         * and a second addProperty replaces the first.
         */
        public static final String FCM_TOKEN = "token";
        public static final String USER_NAME = "userName";
        public static final String USER_FB_ID = "user_fb_id";
        public static final String FRIENDS_FB_ID = "friend_fb_id";
        public static final String AVTAAR = "avtar";
        public static final String ROOM_ID = "roomId";
        public static final String DETAILED_STATS = "detailed_stats";
        public static final String BASIC_STATS = "basic_stats";
        public static final String LEADER_BOARD_FRIENDS_LIST = "leader_Board_Friends_List";
        public static final String LB_FRESS_LIST_DATA = "f_data";
        public static final String UC = "uc";
        public static final String USER_AVTAR = "uAvatar";
        public static final String DEVICE_MODEL = "device_model";
        public static final String PUZZLE_ID = "puzzle_id";
        public static final String COUNTRY = "country";
        public static final String APP_VERSION = "app_version";
        public static final String MATCH_ID = "match_id";
        public static final String IID = "serialId";
        public static final String TOKEN = "token";
        public static final String DATE = "date";
        public static final String BET_ID = "betId";
        public static final String MATCH_FEE = "matchFee";
        public static final String MATCH_ID_ARRAY = "match_id_array";
        public static final String BUILD_TYPE = "build";
        public static final String DEVICE_TOKEN = "gcmKey";
        public static final String INSTANCE_ID = "instanceId";
        public static final String playerId = "googlePlayerId";
        public static final String ACCEPT_FB_CHALLENGE = "accept_fb_challenge";
        public static final String INCREMENT_COUNT = "incrementCount";
        public static final String UPDATE_COUNTRY = "updateCountry";
        public static final String ECONOMY_ACTIONS = "economyActions";
        public static final String ACHIEVEMENT_ID = "achievementId";
    }
}
