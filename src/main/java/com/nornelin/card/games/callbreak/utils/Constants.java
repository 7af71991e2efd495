/*
 * Gathers app-wide constants: timing values, player and table limits, string keys for JSON, push,
 * dynamic-link and multiplayer payloads, status codes, emoji and message codes, word lists, card
 * view ids and a fixed trump suit. Values are grouped by topic into nested classes that hold only
 * literals, so callers read them as Constants.Group.NAME. The only behaviour is getPriceOfSku, a
 * fixed lookup from SKU string to price. Four public static fields are not final
 * (isChatServerConnected, the two EMAIL_ arrays and cardsIds), so any caller can change them.
 * MULTI_PLAYER_TURN_TIME is computed from MAX_TURN_TIME_SEC, which is declared after it.
 */
package com.nornelin.card.games.callbreak.utils;

import com.nornelin.card.games.callbreak.R;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;

/**
 * The nested classes are inner, not static, classes; they may declare static fields only because
 * every field is a constant variable initialised with a literal, so adding a static array or other
 * non-constant static field to one of them would not compile before Java 16.
 */
public class Constants {
    /**
     * Same value, 60000, as WAIT_AFTER_CONNECTED_TO_GAME_SERVER, but declared separately, so
     * changing one leaves the other as it is.
     */
    public static final int DELAY_INTERNET_CHECK = 60000;

    public static final String APP_NAME = "CallBreak";
    /** Limit for number of players allowed in a game **/
    public static final int ALLOWED_PLAYERS_IN_GAME = 4;
    public static final int MAX_TRIES_CARDS_SHUFFLE = 20;
    /** Limit for number of cards allowed on theTable at any point f time **/
    public static final int MAX_CARDS_ON_TABLE = 4;
    // Default user_id for uninitialized players/users
    public static final String DEFAULT_PLAYER_ID = "100";

    public static final String SEPARATOR_TILDE = "~";
    public static final int TIPS_DELAY = 3000;

    /**
     * SimpleDateFormat-style pattern; the backtick is not a pattern letter, so it is printed as-is
     * between the short month name and the two-digit year.
     */
    public static final String DATE_FORMAT = "dd MMM`yy HH:mm:ss";
    /**
     * Uses underscores between day, month and two-digit year, so the formatted text contains no
     * slashes or spaces.
     */
    public static final String COMMON_DATE_FORMAT = "dd_MM_yy";

    public static final long DELAY_AUTO_PLAY = 3000;
    public static final long DELAY_SHOW_SCOREBOARD = 3000;
    public static final long OTHER_PLAYER_TIMER_DELAY = 2000;

    public static final long DURATION_SIDE_VIEW_ANIM = 300;
    /**
     * The finishing step, 150, is half of DURATION_SIDE_VIEW_ANIM's 300.
     */
    public static final long DURATION_SIDE_VIEW_ANIM_FINISH = 150;
    public static final int SPLASH_SCREEN_DELAY = 4000;        // 4 sec

    //Logs categories
    public class Logs{
        public class Event{
            public static final String GAME_STARTED = "Game Started";
            public static final String GAME_COMPLETED = "Game Completed";
            public static final String COINS_PURCHASED = "Coins Purchased";
            public static final String REWARDED_AD_OPEN = "Rewarded ad open";
            public static final String REWARDED_AD_SEEN = "Rewarded ad completed";

            /**
             * Event labels are free text; these two use short codes rather than words.
             */
            public static final String HIGH_DICE = "P6 changed";
            public static final String PURCHASE_FAILED = "PF";
        }
    }

    public class CountSuffix{
        /**
         * One suffix letter for each scale: thousand, million and billion.
         */
        public static final String THOUSAND= "K";
        public static final String MILLION= "M";
        public static final String BILLION= "B";
    }

    public class Avatar{
        public static final String DEFAULT_AVATAR="default_avatar";
        public static final String FB_AVATAR="fb_";
    }

    public class Providers{
        /**
         * Provider codes are strings, so compare them with equals rather than == or as numbers.
         */
        public static final String PROVIDER_GUEST = "0";
        public static final String PROVIDER_PLAYER = "1";
    }

    public class TimerValue{
        public static final long MAX_SEARCH_TIME = 35000;           //time in millis
        public static final long MAX_ROUND_START_TIME = 7000;
    }

    public class LobbyUsers {
        /**
         * Lobby positions are one-based, 1 to 4, matching ALLOWED_PLAYERS_IN_GAME; -1 marks no
         * valid position, and 0 is not used.
         */
        public static final int INDEX_INVALID = -1 ;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
    }

    public class PlayerStatus{
        /**
         * OPT_ON and ON_LINE are both 1, so an int from one group can't be told apart from the
         * other; the presence codes 1 to 3 line up with the three display strings below.
         */
        public static final int OPT_OFF = 0;
        public static final int OPT_ON = 1;

        public static final int ON_LINE = 1;
        public static final int BUSY=2;
        public static final int OFF_LINE=3;

        public static final String onLine= "Online";
        public static final String busy="Busy";
        public static final String offLine = "Offline";
    }

    public class ArenaStatus {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    public class FcmKey{
        /**
         * Several of these strings are the same as keys in JSonKey and DynamicLink: "roomId",
         * "betId" and "noOfRounds".
         */
        public static final String SENDER_ID = "sId";
        public static final String SENDER_NAME = "sName";
        public static final String ROOM_ID = "roomId";
        public static final String SENDER_AVATAR = "sAvatar";
        public static final String TYPE="type";
        public static final String BET_ID="betId";
        public static final String ENTRY_FEE="entryFee";
        public static final String NO_OF_ROUNDS="noOfRounds";
        public static final String INVITED_COINS="i_coins";
        /**
         * Lower-case "uid", unlike the "uId" used in JSonKey and DynamicLink.
         */
        public static final String BLOCKED_UID = "uid";
        public static final String BLOCK_COUNT = "blocked";
        public static final String BLOCKED_TIME = "time";

        public class Type{
            /**
             * Each kind has its own digit string, "1" to "9", so compare these as strings.
             */
            public static final String INVITE = "1";
            public static final String FRIEND_REQUEST_RECEIVED = "2";
            public static final String FRIEND_REQUEST_ACCEPTED = "3";
            public static final String FRIEND_IS_ONLINE = "4";
            public static final String INITED_FRIEND_IS_APPEAR = "5";
            public static final String INVITED_FOR_SPECIAL_ROOM = "6";
            public static final String SILENT = "7";
            public static final String SURPRISE_BOX = "8";
            public static final String BLOCKED = "9";
        }
    }

    public class InAppServerResponse {

        /**
         * Mixes HTTP status values (200, 400, 404, 502) with app codes; 1000, 10001 and 10002 lie
         * outside the HTTP status range, so they can't be mistaken for a real status.
         */
        public static final int IO_EXCEPTION=10002;
        public static final int OK_BUT_CONSUMED = 10001;
        public static final int UNKNOWN_OR_NW_ERROR =502;
        public static final int INVALID_SKUID = 404;
        public static final int INVALID_TOKEN = 400;
        public static final int OK = 200;
        public static final int TIME_OUT=1000;
    }
    public class NOTIFICATIONSTYPE{
        public static final String NOTIFICATION_RECEIVE = "1";
        public static final String NOTIFICATION_SEND = "2";
    }

    public class NOTIFICATIONSSTATUS{
        /**
         * NOTIFICATIONSTYPE and NOTIFICATIONSSTATUS both use "1" and "2", so a value means nothing
         * without knowing which field it came from.
         */
        public static final String NOTIFICATION_PENDING = "3";
        public static final String NOTIFICATION_ACCEPTED = "1";
        public static final String NOTIFICATION_REJECTED = "2";
    }
    public class JSonKey{

        /**
         * The literal is what appears in the data, not the constant name, so a constant can be
         * renamed freely, but changing a literal stops it matching data written under the old
         * text. The keys mix camelCase, snake_case and short forms such as "fi", "fts", "fbf" and
         * "how".
         */
        public static final String APP_ID = "appId";
        public static final String LOBBY_NAME = "lobbyName";
        public static final String BET_ROOM_ID = "betRoomId";
        public static final String ROOM_ID = "roomId";
        public static final String PLAYER_ID = "playerId";
        public static final String IS_MULTIPLAYER = "isMultiplayer";
        public static final String IS_TUTORIAL = "isTutorial";
        public static final String PLAYER_KEY_MAP = "player_key_map";
        public static final String PLAYER_COUNT = "playerCount";
        public static final String BET_ROOM = "betRoom";
        public static final String OPPONENT_TYPE = "opponentType";
        public static final String MATCH_ID = "mathId";

        public static final String IS_CURRENT_PLAYER_WINNER = "isCurrentPlayerWinner";
        public static final String GAME_MODE = "gameMode";
        public static final String PLAYERS = "players";
        public static final String U_ID = "uId";

        public static final String CHALLENGE_ACTION = "challenge_action";
        public static final String FRIENDS_INFO = "fi";
        public static final String FRIENDS_TIME_STAMP = "fts";
        public static final String CHALLENGE_MODE = "challenge_mode";
        public static final String POWER_UP_BY_ADS = "power_up_by_ads";
        public static final String FTU_STREAK ="ftu_streak";
        public static final String FB_FRIENDS = "fbf";
        public static final String JOINING_MODE = "how";

    }

    public class LobbyType {

        public static final String LOBBY_4 = "lobby4";
    }

    public class DynamicLink{
        public static final String ROOM_FEE = "roomFee";
        public static final String ROOM_ID = "roomId";
        public static final String USER_ID = "uId";
        public static final String FB_ID = "fbId";
        public static final String BET_ID="betId";
        public static final String NO_OF_ROUNDS="noOfRounds";

    }

    public class Utm{
        public static final String FACEBOOK_SHARE = "FacebookShare";
        public static final String GENERIC_SHARE = "GenericShare";
        public static final String WHATS_APP = "WhatsApp";
    }

    public class GameRule{
        /**
         * Same value as ALLOWED_PLAYERS_IN_GAME, 4, but declared separately, so the two don't
         * change together.
         */
        public static final int MIN_PLAYER_COUNT_IN_MULTI_PLAYER = 4;
    }

    public class Emoji{
        /**
         * Each code is its number followed by 'e': EMOJI_12 is "12e". Message codes are bare
         * digits, "1" to "10", so the last character tells an emoji code from a message code.
         */
        public static final String EMOJI_1 = "1e";
        public static final String EMOJI_2 = "2e";
        public static final String EMOJI_3 = "3e";
        public static final String EMOJI_4 = "4e";
        public static final String EMOJI_5 = "5e";
        public static final String EMOJI_6 = "6e";
        public static final String EMOJI_7 = "7e";
        public static final String EMOJI_8 = "8e";
        public static final String EMOJI_9 = "9e";
        public static final String EMOJI_10 = "10e";
        public static final String EMOJI_11 = "11e";
        public static final String EMOJI_12 = "12e";
        public static final String EMOJI_13 = "13e";
        public static final String EMOJI_14 = "14e";
        public static final String EMOJI_15 = "15e";
        public static final String EMOJI_16 = "16e";
        public static final String EMOJI_17 = "17e";
        public static final String EMOJI_18 = "18e";
        public static final String EMOJI_19 = "19e";
        public static final String EMOJI_20 = "20e";
        public static final String EMOJI_21 = "21e";
        public static final String EMOJI_22 = "22e";
        public static final String EMOJI_23 = "23e";
        public static final String EMOJI_24 = "24e";
        public static final String EMOJI_25 = "25e";
        public static final String EMOJI_26 = "26e";
        /**
         * Must equal the trailing letter of every EMOJI_ value; the literals above don't refer to
         * it, so changing it alone breaks the match.
         */
        public static final char LAST_EMOJI_CHAR = 'e';
    }

    public class Message{
        public static final String MSG_1 = "1";
        public static final String MSG_2 = "2";
        public static final String MSG_3 = "3";
        public static final String MSG_4 = "4";
        public static final String MSG_5 = "5";
        public static final String MSG_6 = "6";
        public static final String MSG_7 = "7";
        public static final String MSG_8 = "8";
        public static final String MSG_9 = "9";
        public static final String MSG_10 = "10";
    }

    public class SilentNotification{
        public static final String TITLE = "title";
        public static final String MESSAGE = "msg";
        public static final String BUTTON_TEXT = "bText";
        public static final String URL = "url";
        public static final String TIMES_TO_SHOW = "tts";
        public static final String LAST_SHOWN_DATE = "lastShownDate";
        public static final String TIMES_SHOWN = "ts";
    }


    public static final String APP_AUTHORITY = "applink.example";


    public class MultiPlayerKeys {

        /**
         * Holds string payload keys plus two int codes, CREATE_ROOM 0 and JOIN_ROOM 1.
         */
        public static final String GAME_DATA = "gameData";
        public static final String IS_RECONNECTING = "isReconnecting";
        public static final String RECONNECTING_DATA = "reconnectingData";
        public static final String PLAYER_STATE = "playerState";
        public static final int CREATE_ROOM = 0;
        public static final int JOIN_ROOM = 1;

        public static final String GAME = "game";
        public static final String TIME_UP_EVENT = "timeUpEvent";
        public static final String TURN_INDEX = "turnIndex";
        public static final String TURN = "turn";

        public static final String TURN_CHANGE = "turnChange";
        public static final String FROM = "from";
        public static final String MOVE = "move";
        public static final String ROLLED_VALUE = "rolledValue";
        public static final String COLOR_DATA = "colorData";
        public static final String HAS_MOVE = "hasMove";
        public static final String ROOM_DATA = "roomData";
        public static final String GOING_IN_BG = "goingInBg";
        public static final String PLAYER = "player";

        /**
         * The four player slots use single letters, i to l, one per seat of
         * ALLOWED_PLAYERS_IN_GAME.
         */
        public static final String P1 = "i";
        public static final String P2 = "j";
        public static final String P3 = "k";
        public static final String P4 = "l";
    }

    public static final String NOTIF_LOG_TAG = "NOTIF_LOG_TAG";

    public static String[] EMAIL_FEEDBACK_BLACKLIGHT = {"feedback@mailbox.example"};
    public static String[] EMAIL_CONTACT_BLACKLIGHT = {"feedback@mailbox.example"};

    public static final String PLAY_STORE_LINK = "market://details?id=com.nornelin.card.games.callbreak";
    public static final long WAIT_AFTER_CONNECTED_TO_GAME_SERVER = 60000;

    public static final String SHOP_APP_NAME = "callbreak";
    public static final String SHOP_CONFIG_NAME = "shop_config";

    /**
     * Three names, one fewer than ALLOWED_PLAYERS_IN_GAME.
     */
    public static final String[] DEFAULT_REAL_BOT_NAMES = new String[]{"Bot 1", "Bot 2", "Bot 3"};

    public static final String limitedSaleSku = "getspinslimited";

    /**
     * Same value as InAppServerResponse.TIME_OUT, 1000, but declared independently.
     */
    public static final int INAPP_REQUEST_CODE = 1000;

    // Multiplayer mode types
    public static final int MULTIPLAYER_MODE_TYPE_VAL = 0;
    /**
     * The mode values form one numbering: multiplayer 0, blitz 1, private room 2, special 3, so
     * each must stay distinct.
     */
    public static final int MULTIPLAYER_MODE_PRIVATEROOM = 2;
    public static final int MULTIPLAYER_MODE_SPECIAL = 3;
    public static final int BLITZ_MODE_TYPE_VAL = 1;

    public static final int DURATION_DAILY_STREAK_ANIM = 6000;

    public static final String NOTIFICATION_SERVICE_URL ="https://notify-service.example:8443/NotificationService1/" ;

    public static final String powerup_subs_sku = "subs1";
    /**
     * 15000 ms, worked out from MAX_TURN_TIME_SEC.
     */
    public static final int MULTI_PLAYER_TURN_TIME = Constants.MAX_TURN_TIME_SEC * 1000;
    /**
     * One second per automatic bot move, against 15000 for a player's turn.
     */
    public static final int MULTI_PLAYER_AUTO_BOT_TIME = 1000;

    /**
     * Read above through the qualified name Constants.MAX_TURN_TIME_SEC before this line; that
     * works only while this stays a compile-time constant, so 15 × 1000 = 15000 is fixed at
     * compile time. If it were computed at run time, MULTI_PLAYER_TURN_TIME would be initialised
     * first, would read the default 0 and would be 0.
     */
    public static final int MAX_TURN_TIME_SEC = 15;

    /**
     * A compile-time false, so the compiler may drop code guarded by if (TEST_MODE_BOT_LOGIC)
     * until this is changed.
     */
    public static final boolean TEST_MODE_BOT_LOGIC = false;

    public static final int MAX_THINK_TIME_AI_PLAYERS = 10;
    /**
     * Starts false and is not final, so it holds whatever value was last assigned.
     */
    public static boolean isChatServerConnected;              //will be set through logic

    public static final long TIME_REFRESH_ADVANCE_ADS_GAME = 30000;

    /**
     * Returns the fixed price of each of the four coin SKUs; for example, the third gives 120. Any
     * other string matches no case and returns 0. A null sku throws NullPointerException, because
     * a switch on a String calls hashCode.
     */
    public static float getPriceOfSku(String sku) {
        float price = 0;
        switch (sku) {
            case "com.blacklight.callbreak.getcoins1":
                price= 10;
                break;
            case "com.blacklight.callbreak.getcoins2":
                price= 70;
                break;

            case "com.blacklight.callbreak.getcoins3":
                price= 120;
                break;

            case "com.blacklight.callbreak.getcoins4":
                price=650;
                break;

        }
        return price;
    }

    public static final long DELAY_MAKE_HAND_MULTIPLAYER = 600;
    public static final long DELAY_CHAT_MSG = 1800;
    public static final long DELAY_BID_CALLOUT = 1500;
    public static final long DELAY_MAKE_HAND = 800;
    public static final long DELAY_NORMAL = 500;
    public static final long DELAY_MAKE_MATCH = 400;

    public static final int cardMoveToTableDuration = 250;
    /**
     * Refers to cardMoveToTableDuration, so both are 250 and change together.
     */
    public static final int handAnimTimeDuration = cardMoveToTableDuration;

    /**
     * 41 adjectives; the trailing comma adds no element.
     */
    public static final String[] ALL_ADJECTIVES = {
            "Red"   ,
            "Icy"   ,
            "Epic"  ,
            "Fair"  ,
            "Rosy"  ,
            "Gray"  ,
            "Cozy"  ,
            "Pink"  ,
            "Chic"  ,
            "Soft"  ,
            "Cute"  ,
            "Puny"  ,
            "White" ,
            "Young" ,
            "Fancy" ,
            "Grand" ,
            "Zesty" ,
            "Black" ,
            "Minty" ,
            "Raspy" ,
            "Shiny" ,
            "Vital" ,
            "Tangy" ,
            "Jolly" ,
            "Novel" ,
            "Witty" ,
            "Dingy" ,
            "Funny" ,
            "Proud" ,
            "Sassy" ,
            "Showy" ,
            "Swift" ,
            "Woozy" ,
            "Yummy" ,
            "Alive",
            "Crazy",
            "Elite",
            "Jazzy",
            "Lucky",
            "Mushy",
            "Teeny",
    };

    /**
     * 54 nouns; taking one word from each list gives 41 × 54 = 2214 pairs.
     */
    public static final String[] ALL_NOUNS = {
            "Bun" ,
            "User"   ,
            "Win" ,
            "Egg" ,
            "Nut"   ,
            "Mom" ,
            "Moon"  ,
            "Dime"  ,
            "Heart" ,
            "Wonky" ,
            "Virus"  ,
            "Buddy"  ,
            "Boy"   ,
            "Bae"  ,
            "Boss"   ,
            "Punk"  ,
            "Mint"  ,
            "Feel"  ,
            "High" ,
            "Wave"  ,
            "Lamp"  ,
            "Wife"   ,
            "Love"  ,
            "Pizza" ,
            "Wagon" ,
            "Ghost" ,
            "Honey" ,
            "Shape"  ,
            "Jelly" ,
            "Jewel" ,
            "Magic"  ,
            "Devil"  ,
            "Royal"  ,
            "Pie"  ,
            "Wing"  ,
            "Poem"  ,
            "Girl"  ,
            "Beer"  ,
            "Doll"  ,
            "Bird"  ,
            "Hook"  ,
            "Wine"  ,
            "Bone"  ,
            "Chip"  ,
            "Mind"  ,
            "Tail"  ,
            "Fizzy" ,
            "Kitty",
            "Actor",
            "Model",
            "Earth",
            "Woman",
            "Donut",
            "Brain",
    };

    /**
     * Fixed at spades for the whole app; no field here lets it change per game.
     */
    public static final BaseCard.CardSuit TRUMP_SUIT = BaseCard.CardSuit.SPADES;


    /**
     * Thirteen view ids in order, card1 to card13, so index i holds the id of card i + 1.
     */
    public static int[] cardsIds = new int[]{
            R.id.card1,
            R.id.card2,
            R.id.card3,
            R.id.card4,
            R.id.card5,
            R.id.card6,
            R.id.card7,
            R.id.card8,
            R.id.card9,
            R.id.card10,
            R.id.card11,
            R.id.card12,
            R.id.card13};
}
