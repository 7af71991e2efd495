/*
 * Static helpers that turn the multiplayer game's data objects (PlayerStatus, Users, CardIds,
 * Moves, Bid, Winners, LobbyUsers, Config) into the view models the table uses, and into the
 * string keys those objects are addressed by. The four seats are the PlayerSequence constants i,
 * j, k and l, which cycle in that order. Most methods switch on the seat and read the matching
 * numbered or lettered getter, so the seat-to-field pairing has to stay the same across methods.
 * Screen positions are relative: the local user sits at the bottom and the following seats go
 * right, top and left, both in buildPlayers and, by index difference, in the lobby code. The
 * static fields currentPlayerSeq and roundsFirstMove keep state between calls and are shared by
 * every caller in the process. Many lookups answer missing input with null, -1, "0", empty strings
 * or empty collections.
 */
package com.nornelin.card.games.callbreak.utils;

import android.content.Context;

import com.nornelin.card.games.callbreak.data.GameData;
import com.nornelin.card.games.callbreak.data.prefrences.Storage;
import com.nornelin.card.games.callbreak.rdb.dbModel.Config;
import com.nornelin.card.games.callbreak.rdb.dbModel.Level;
import com.nornelin.card.games.callbreak.rdb.dbModel.LobbyUsers;
import com.nornelin.card.games.callbreak.rdb.dbModel.MultiPlayerStats;
import com.nornelin.card.games.callbreak.rdb.dbModel.User;
import com.nornelin.card.games.callbreak.rdb.dbModel.Users;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.AutoBot;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Bid;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.CardIds;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Deck;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Moves;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.PlayerStatus;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Room;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Round;
import com.nornelin.card.games.callbreak.rdb.multiplayer.misc.Winners;
import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCardInfo;
import com.nornelin.card.games.callbreak.views.game.models.PlayerSeqBid;
import com.nornelin.card.games.callbreak.views.game.models.PlayerSeqCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameHelper {
    /**
     * Tag passed to CardUtils.printCard when the Card-building buildCardsList logs each card it
     * creates.
     */
    private final static String TAG= "GameHelper";
    /**
     * Set by buildPlayers to the local seat read from PlayerStatus; because it is static, each
     * call overwrites the value every other caller sees.
     */
    private static Player.PlayerSequence currentPlayerSeq;
    /**
     * Shared by getFirstPlayer and getFirstSuit. It keeps the first Moves seen whose getR is above
     * 1 and whose getC is not -2, and is replaced only when a qualifying Moves with a different
     * getR arrives.
     */
    private static Moves roundsFirstMove;

    /**
     * Builds the four table players in the fixed list order bottom, right, top, left. The local
     * user is at the bottom and each later position takes the next seat in the i, j, k, l cycle,
     * so a getW of "k" puts l on the right, i at the top and j on the left. getW must match one of
     * the four seats; otherwise getCurrentPlayerSeq returns null and the switch in
     * getNextPlayerSeq throws NullPointerException.
     */
    public static List<Player> buildPlayers(final Context context, final PlayerStatus playerStatus, final Users users){
        List<Player> players= new ArrayList<>();

        // Stores the local seat in the static field before any player is built; a later call
        // replaces it.
        currentPlayerSeq= getCurrentPlayerSeq(playerStatus);
        // The bottom player's name comes from local storage and its country from the device, not
        // from Users, although its uId is still looked up in Users by seat.
        Player bottomPlayer=  new Player(getCurrentPlayerSeq(playerStatus),
                Player.PlayerPosition.PLAYER_BOTTOM, Storage.getUserName());
        bottomPlayer.setCountry(Utilities.getUserCountry(context));
        bottomPlayer.setuId(getPlayerUserID(users, getCurrentPlayerSeq(playerStatus)));

        Player.PlayerSequence rightSeq= getNextPlayerSeq(getCurrentPlayerSeq(playerStatus));
        // Index 1 of the returned array is used as the name and index 2 as the country. Every
        // return path of getAvatarAndNameAndCountryById yields three elements, so the length
        // checks pass. The avatar at index 0 is not set here; updatePlayers sets it.
        String[] rightInfo= getAvatarAndNameAndCountryById(playerStatus, users, rightSeq);
        Player rightPlayer= new Player(rightSeq, Player.PlayerPosition.PLAYER_RIGHT, rightInfo[1]);
        if (rightInfo.length > 2)
                rightPlayer.setCountry(rightInfo[2]);
        rightPlayer.setuId(getPlayerUserID(users, rightSeq));


        // Top is two steps after the local seat in the cycle and left is three, which wraps round
        // to the seat just before it.
        Player.PlayerSequence topSeq= getNextPlayerSeq(rightSeq);
        String[] topInfo= getAvatarAndNameAndCountryById(playerStatus, users, topSeq);
        Player topPlayer= new Player(topSeq, Player.PlayerPosition.PLAYER_TOP, topInfo[1]);
        if (topInfo.length > 2)
            topPlayer.setCountry(topInfo[2]);
        topPlayer.setuId(getPlayerUserID(users, topSeq));

        Player.PlayerSequence leftSeq= getNextPlayerSeq(topSeq);
        String[] leftInfo= getAvatarAndNameAndCountryById(playerStatus, users, leftSeq);
        Player leftPlayer=new Player(leftSeq, Player.PlayerPosition.PLAYER_LEFT, leftInfo[1]);
        if (leftInfo.length > 2)
            leftPlayer.setCountry(leftInfo[2]);
        leftPlayer.setuId(getPlayerUserID(users, leftSeq));
        players.add(bottomPlayer);
        players.add(rightPlayer);
        players.add(topPlayer);
        players.add(leftPlayer);
        return players;
    }

    /*
    * Update avatar and name of existing players
     */
    public static void updatePlayers(final List<Player> players, final Users users,
                                     final PlayerStatus playerStatus){
        // Nothing happens when the list is null or empty or when users or playerStatus is null.
        // Each non-null player is refreshed from its own seat, so the seat equal to
        // PlayerStatus.getW gets the locally stored user's avatar and name rather than the Users
        // entry.
        if (players != null && players.size() > 0 && users != null && playerStatus != null){
            for (Player player:players){
              if (player != null) {
                  switch (player.getPlayerSeq()){}
              }
              if (player != null){
                  // Index 0 feeds setAvatar and index 1 feeds setName; the country at index 2 is
                  // left unchanged.
                  String[] playerInfo= getAvatarAndNameAndCountryById(playerStatus, users, player.getPlayerSeq());
                  player.setAvatar(playerInfo[0]); // Avatar
                  player.setName(playerInfo[1]); // Name
              }
            }
        }
    }

    /**
     * Returns the names for the three seats after the given one, in right, top, left order, the
     * same positions buildPlayers assigns.
     */
    private static List<String> getPlayerNames(Player.PlayerSequence playerSequence, Users users){
        List<String> playerNames= new ArrayList<>();
        Player.PlayerSequence rightSeq= getNextPlayerSeq(playerSequence);
        playerNames.add(getPlayerName(rightSeq, users));
        Player.PlayerSequence topSeq= getNextPlayerSeq(rightSeq);
        playerNames.add(getPlayerName(topSeq, users));
        Player.PlayerSequence leftSeq= getNextPlayerSeq(topSeq);
        playerNames.add(getPlayerName(leftSeq, users));
        return playerNames;
    }

    /**
     * Picks a Users name getter by the second character of the seat's toString: '1' to '4' select
     * getN1 to getN4, and any other character keeps the default "Bot". The seat's string form must
     * be at least two characters long for charAt(1).
     */
    private static String getPlayerName(Player.PlayerSequence playerSequence, Users users){
        String name="Bot";
        switch (playerSequence.toString().charAt(1)){
            case '1': name= users.getN1(); break;
            case '2': name= users.getN2(); break;
            case '3': name= users.getN3(); break;
            case '4': name= users.getN4(); break;
        }
        return name;
    }
    /**
     * Moves one step round the fixed cycle i, j, k, l and back to i. Switching on a null seat
     * throws NullPointerException.
     */
    private static Player.PlayerSequence getNextPlayerSeq(Player.PlayerSequence currentSequence){
        Player.PlayerSequence nextSeq= null;
        switch (currentSequence){
            case i: nextSeq= Player.PlayerSequence.j;
                break;
            case j: nextSeq= Player.PlayerSequence.k;
                break;
            case k: nextSeq= Player.PlayerSequence.l;
                break;
            case l: nextSeq= Player.PlayerSequence.i;
                break;
        }
        return nextSeq;
    }

    /**
     * Compares PlayerStatus.getW with the toString form of each seat and returns null when none
     * matches; a null getW throws on the equals call.
     */
    public static Player.PlayerSequence getCurrentPlayerSeq(PlayerStatus playerStatus) {
        String currentPlayer= playerStatus.getW();
        if (currentPlayer.equals(Player.PlayerSequence.i.toString()))
            return Player.PlayerSequence.i;
        if (currentPlayer.equals(Player.PlayerSequence.j.toString()))
            return Player.PlayerSequence.j;
        if (currentPlayer.equals(Player.PlayerSequence.k.toString()))
            return Player.PlayerSequence.k;
        if (currentPlayer.equals(Player.PlayerSequence.l.toString()))
            return Player.PlayerSequence.l;
        return null;
    }

    /**
     * Collects the non-null slots E through Q in that fixed order, so a hand of up to thirteen
     * values keeps a stable order. Each value becomes a Card for the given screen position through
     * CardUtils and is logged under TAG. A null CardIds, or one with no slot set, gives an empty
     * list.
     */
    public static List<Card> buildCardsList(CardIds playerCardIds, Player.PlayerPosition playerPosition){
        List<Card> cards=new ArrayList<>();
        List<Integer> cardIds= new ArrayList<>();
        if (playerCardIds != null) {
            if (playerCardIds.getE() != null)
                cardIds.add(playerCardIds.getE());
            if (playerCardIds.getF() != null)
                cardIds.add(playerCardIds.getF());
            if (playerCardIds.getG() != null)
                cardIds.add(playerCardIds.getG());
            if (playerCardIds.getH() != null)
                cardIds.add(playerCardIds.getH());
            if (playerCardIds.getI() != null)
                cardIds.add(playerCardIds.getI());
            if (playerCardIds.getJ() != null)
                cardIds.add(playerCardIds.getJ());
            if (playerCardIds.getK() != null)
                cardIds.add(playerCardIds.getK());
            if (playerCardIds.getL() != null)
                cardIds.add(playerCardIds.getL());
            if (playerCardIds.getM() != null)
                cardIds.add(playerCardIds.getM());
            if (playerCardIds.getN() != null)
                cardIds.add(playerCardIds.getN());
            if (playerCardIds.getO() != null)
                cardIds.add(playerCardIds.getO());
            if (playerCardIds.getP() != null)
                cardIds.add(playerCardIds.getP());
            if (playerCardIds.getQ() != null)
                cardIds.add(playerCardIds.getQ());
            for (Integer serverCardIds:cardIds){
                Card card= CardUtils.buildCard(CardUtils.mapServerValueToCard(serverCardIds),playerPosition);
                CardUtils.printCard(TAG, card);
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Reads the slots in the same E-to-Q order as the overload above, but returns the raw values
     * without building or logging cards.
     */
    public static ArrayList<Integer> buildCardsList(CardIds playerCardIds){
        ArrayList<Integer> cards=new ArrayList<>();
        if (playerCardIds != null) {
            if (playerCardIds.getE() != null)
                cards.add(playerCardIds.getE());
            if (playerCardIds.getF() != null)
                cards.add(playerCardIds.getF());
            if (playerCardIds.getG() != null)
                cards.add(playerCardIds.getG());
            if (playerCardIds.getH() != null)
                cards.add(playerCardIds.getH());
            if (playerCardIds.getI() != null)
                cards.add(playerCardIds.getI());
            if (playerCardIds.getJ() != null)
                cards.add(playerCardIds.getJ());
            if (playerCardIds.getK() != null)
                cards.add(playerCardIds.getK());
            if (playerCardIds.getL() != null)
                cards.add(playerCardIds.getL());
            if (playerCardIds.getM() != null)
                cards.add(playerCardIds.getM());
            if (playerCardIds.getN() != null)
                cards.add(playerCardIds.getN());
            if (playerCardIds.getO() != null)
                cards.add(playerCardIds.getO());
            if (playerCardIds.getP() != null)
                cards.add(playerCardIds.getP());
            if (playerCardIds.getQ() != null)
                cards.add(playerCardIds.getQ());

        }
        return cards;
    }

    /**
     * Returns false as soon as any of the thirteen slots E through Q is null, and true only when
     * all are set. A null CardIds also returns true, because every check is skipped.
     */
    public static boolean isCreateAllCards(CardIds playerCardIds){
        if (playerCardIds != null) {
            if (playerCardIds.getE() == null)
                return false;
            if (playerCardIds.getF() == null)
                return false;
            if (playerCardIds.getG() == null)
                return false;
            if (playerCardIds.getH() == null)
                return false;
            if (playerCardIds.getI() == null)
                return false;
            if (playerCardIds.getJ() == null)
                return false;
            if (playerCardIds.getK() == null)
                return false;
            if (playerCardIds.getL() == null)
                return false;
            if (playerCardIds.getM() == null)
                return false;
            if (playerCardIds.getN() == null)
                return false;
            if (playerCardIds.getO() == null)
                return false;
            if (playerCardIds.getP() == null)
                return false;
            if (playerCardIds.getQ() == null)
                return false;
        }
        return true;
    }

    /**
     * True for the three online match types: random players, friends and team up. Tutorial,
     * offline and AI matches each have their own check below.
     */
    public static boolean isMatchMultiPlayers(GameData.MatchType type){
        return (type== GameData.MatchType.MATCH_RANDOM_PLAYERS || type== GameData.MatchType.MATCH_FRIENDS
                || type== GameData.MatchType.MATCH_TEAM_UP);
    }

    public static boolean isMatchTutorial(GameData.MatchType type){
        return (type== GameData.MatchType.MATCH_TUTORIAL);
    }

    public static boolean isMatchOffline(GameData.MatchType type){
        return (type== GameData.MatchType.MATCH_OFFLINE);
    }

    public static boolean isMatch_AI_Players(GameData.MatchType type){
        return (type== GameData.MatchType.MATCH_AI_PLAYERS);
    }

    /**
     * Maps a seat's toString form to its single-letter key, or gives null for null or unmatched
     * input; getPlayerSeq does the reverse step from the letter.
     */
    public static String getPlayerDeck(String playerSeq){
        if (playerSeq != null){
            if (playerSeq.equals(Player.PlayerSequence.i.toString()))
                return "i";
            if (playerSeq.equals(Player.PlayerSequence.j.toString()))
                return "j";
            if (playerSeq.equals(Player.PlayerSequence.k.toString()))
                return "k";
            if (playerSeq.equals(Player.PlayerSequence.l.toString()))
                return "l";
        }
        return null;
    }

    /**
     * Linear search that returns the first player whose seat toString equals the given string, or
     * null when none does. The list and each player's seat must be non-null.
     */
    public static Player getCurrentPlayer(String playerSeq, List<Player> players){
        for (Player p: players){
            if (p.getPlayerSeq().toString().equals(playerSeq))
                return p;

        }
        return null;
    }

    /**
     * Parses the single-letter keys "i" to "l" into seats. Null, empty or any other string,
     * including a letter with extra text, gives null.
     */
    public static Player.PlayerSequence getPlayerSeq(String playerSeq){
        if (playerSeq != null && !playerSeq.isEmpty()){
            if (playerSeq.equals("i"))
                return Player.PlayerSequence.i;
            if (playerSeq.equals("j"))
                return Player.PlayerSequence.j;
            if (playerSeq.equals("k"))
                return Player.PlayerSequence.k;
            if (playerSeq.equals("l"))
                return Player.PlayerSequence.l;
        }
        return null;
    }

    /**
     * Returns the given seat's slot from Moves as an int, or -1 when Moves or the seat is null or
     * the slot is empty, so callers test for -1 rather than null.
     */
    public static int getServerCardValue(Moves tableCards, Player.PlayerSequence playerSeq){
        Integer value= null;
        if (tableCards != null && playerSeq != null){
            switch (playerSeq){
                case i: value= tableCards.getI(); break;
                case j: value= tableCards.getJ(); break;
                case k: value= tableCards.getK(); break;
                case l: value= tableCards.getL(); break;
            }
        }
        if (value != null)
            return value.intValue();
        return -1;
    }

    /**
     * Passes getW unchanged to getPlayerSeq, so only a value that is exactly one seat letter
     * yields a seat. getFirstPlayer instead reads only the part before the first "_".
     */
    public static Player.PlayerSequence getWinnerPlayerSeq(Moves tableCards){
        if (tableCards != null && tableCards.getW() != null){
            return getPlayerSeq(tableCards.getW());
        }
        return null;
    }

    /**
     * Reads the seat's value from the Deck returned by hands.getD(). Returns -1 when hands or the
     * key is null or the key is not a seat letter. A null Deck, or a null value in the chosen
     * slot, throws on the call or on unboxing.
     */
    public static int getPlayerBid(String playerKey, Bid hands){
        if (hands != null && playerKey != null){
            Player.PlayerSequence playerSeq= getPlayerSeq(playerKey);
            if  (playerSeq != null) {
                switch (playerSeq){
                    case i: return hands.getD().getI();
                    case j: return hands.getD().getJ();
                    case k: return hands.getD().getK();
                    case l: return hands.getD().getL();
                }
            }
        }
        return -1;

    }

    /**
     * Finds which slot letter of the hand holds the given value, checking E through Q in order and
     * returning the first match, so a value stored twice gives the earlier letter. A negative
     * value, a null hand or no match gives null. The letters returned are the keys removeCard
     * accepts.
     */
    public static String getCardKey(int serverCardValue, CardIds myCards){
        if (serverCardValue >=0 && myCards != null){
            if (myCards.getE() != null && serverCardValue == myCards.getE())
                return "e";
            if (myCards.getF() != null && serverCardValue == myCards.getF())
                return "f";
            if (myCards.getG() != null && serverCardValue == myCards.getG())
                return "g";
            if (myCards.getH() != null && serverCardValue == myCards.getH())
                return "h";
            if (myCards.getI() != null && serverCardValue == myCards.getI())
                return "i";
            if (myCards.getJ() != null && serverCardValue == myCards.getJ())
                return "j";
            if (myCards.getK() != null && serverCardValue == myCards.getK())
                return "k";
            if (myCards.getL() != null && serverCardValue == myCards.getL())
                return "l";
            if (myCards.getM() != null && serverCardValue == myCards.getM())
                return "m";
            if (myCards.getN() != null && serverCardValue == myCards.getN())
                return "n";
            if (myCards.getO() != null && serverCardValue == myCards.getO())
                return "o";
            if (myCards.getP() != null && serverCardValue == myCards.getP())
                return "p";
            if (myCards.getQ() != null && serverCardValue == myCards.getQ())
                return "q";
        }
        return null;
    }

    /**
     * Returns the seat after the current one in the i, j, k, l cycle only while that next seat's
     * slot in Moves is null or below 1. If the slot holds 1 or more, or the key is not a seat
     * letter, the result is null. For example, current "k" with getL() null gives "l", but with
     * getL() of 12 gives null. tableCards must be non-null.
     */
    public static String getNextUser(String currentPlayerKey, Moves tableCards){
        if (currentPlayerKey != null){
            if (currentPlayerKey.equals("i")){
                if (tableCards.getJ() == null || tableCards.getJ() < 1)
                    return "j";
            }else if (currentPlayerKey.equals("j")){
                if (tableCards.getK() == null || tableCards.getK() < 1)
                    return "k";
            }else if (currentPlayerKey.equals("k")){
                if (tableCards.getL() == null || tableCards.getL() < 1)
                    return "l";
            }else if (currentPlayerKey.equals("l")){
                if (tableCards.getI() == null || tableCards.getI() < 1)
                    return "i";
            }
        }
        return null;
    }

    /**
     * Uses the same cycle as the Moves overload, but the next seat counts as free only when its
     * Deck entry is null, and a missing Deck makes every next seat free: current "l" with no Deck
     * returns "i". hands and currentPlayerKey must be non-null.
     */
    public static String getNextUser(String currentPlayerKey, Bid hands){
        Deck deck= hands.getD();
        if (currentPlayerKey.equals("i")) {
            if (deck == null || deck.getJ() == null)
                return "j";
        }else if (currentPlayerKey.equals("j")){
            if (deck == null || deck.getK() == null)
                return "k";
        }else if (currentPlayerKey.equals("k")){
            if (deck == null || deck.getL() == null)
                return "l";
        }else if (currentPlayerKey.equals("l")){
            if (deck == null || deck.getI() == null)
                return "i";
        }
        return null;
    }

    /**
     * Adds R1 to R5 in order and stops at the first null, so a gap hides every later round. With
     * R1 and R2 set, R3 null and R4 set, the list holds two rounds. The list never holds more than
     * five entries, and winners must be non-null.
     */
    public static List<Round> buildRoundList(Winners winners){
        List<Round> roundList= new ArrayList<>();
        if (winners.getR1() != null){
            roundList.add(winners.getR1());
            if (winners.getR2() != null){
                roundList.add(winners.getR2());
                if (winners.getR3() != null){
                    roundList.add(winners.getR3());
                    if (winners.getR4() != null){
                        roundList.add(winners.getR4());
                        if (winners.getR5() != null){
                            roundList.add(winners.getR5());
                        }
                    }
                }
            }
        }
        return roundList;
    }

    /**
     * Returns the seat's Float from the Round, which may itself be null, or null when the round or
     * the seat is missing.
     */
    public static Float getScoreMade(Round round, Player.PlayerSequence playerSequence){
        if (playerSequence != null && round != null) {
            switch (playerSequence) {
                case i:
                    return round.getI();
                case j:
                    return round.getJ();
                case k:
                    return round.getK();
                case l:
                    return round.getL();
                default:
                    break;
            }
        }

        return null;
    }


    /**
     * Chooses the seat whose card leads the table, after updating the shared roundsFirstMove by
     * the same rule getFirstSuit uses. When getW is null the lead is fixed to seat j. Otherwise
     * the text of getW before the first "_" is parsed, so "k_2" gives k, and an unrecognised
     * prefix gives null.
     */
    private static Player.PlayerSequence getFirstPlayer(Moves tableCards, String cFlag){
        if ((tableCards != null && tableCards.getR() != null && tableCards.getR() > 1) && tableCards.getC() != -2) {
            if (roundsFirstMove == null)
                roundsFirstMove = tableCards;
             else    {
                 if (roundsFirstMove.getR() != null && roundsFirstMove.getR().intValue() != tableCards.getR().intValue())
                    roundsFirstMove = tableCards;
            }
        }
        // results unused
        if (roundsFirstMove != null)
            roundsFirstMove.toLogString();
        if (tableCards != null)
            tableCards.toLogString();

        String firstPlayerSeq= null;
        // tableCards is dereferenced here without a null check, so callers must pass a non-null
        // Moves; getTableCardsInSequence checks before it calls.
        if (tableCards.getW() == null) {
            int currRoundsFirstMove = 0;
            if (tableCards.getR() != null)
                currRoundsFirstMove = tableCards.getR();
            firstPlayerSeq = "j";
            return Player.PlayerSequence.j;

        }
        else {
            // A getW with no "_" is used whole, so "l" yields seat l.
            firstPlayerSeq= tableCards.getW().split("_")[0];
            return getPlayerSeq(firstPlayerSeq);
        }
    }

    /**
     * Returns the suit bucket of the lead card. The lead seat is found as in getFirstPlayer, and
     * its slot value goes to getCardSuit. For example, getW "l_1" with getL() of 30 gives 2, while
     * an unknown prefix or an empty lead slot gives -1. tableCards must be non-null for the getW
     * call.
     */
    public static int getFirstSuit(Moves tableCards, String cFlag){
        // Same roundsFirstMove update as in getFirstPlayer, so calling either method advances the
        // shared field.
        if ((tableCards != null && tableCards.getR() != null && tableCards.getR() > 1) && tableCards.getC() != -2) {
            if (roundsFirstMove == null)
                roundsFirstMove = tableCards;
            else    {
                if (roundsFirstMove.getR() != null && roundsFirstMove.getR().intValue() != tableCards.getR().intValue())
                    roundsFirstMove = tableCards;
            }
        }
        // results unused
        if (roundsFirstMove != null)
            roundsFirstMove.toLogString();
        if (tableCards != null)
            tableCards.toLogString();


        Integer firstCardValue= null;
        // With no getW the lead value always comes from seat j's slot, matching the j fallback in
        // getFirstPlayer.
        if (tableCards.getW() == null){
            int currRoundsFirstMove= 0;
            if (tableCards.getR() != null)
                currRoundsFirstMove= tableCards.getR();

            firstCardValue= tableCards.getJ();
        }
        else {
            String[] splits= tableCards.getW().split("_");
            if (splits.length > 0){
                if (splits[0].equals("i"))
                    firstCardValue= tableCards.getI();
                else
                if (splits[0].equals("j"))
                    firstCardValue= tableCards.getJ();
                else
                if (splits[0].equals("k"))
                    firstCardValue= tableCards.getK();
                else
                if (splits[0].equals("l"))
                    firstCardValue= tableCards.getL();
            }
        }
        return getCardSuit(firstCardValue);
    }

    // Suit index by server card value range
    private static int getCardSuit(Integer cardValue){
        // The buckets are below 14 for 0, 14 to 26 for 1, 27 to 39 for 2 and 40 upward for 3, so
        // 20 gives 1 and 40 gives 3. Zero and negative values also fall in bucket 0; only a null
        // value gives -1.
        if (cardValue != null){
            if (cardValue.intValue() < 14)
                return 0;
            else if(cardValue.intValue() > 13 && cardValue.intValue() < 27)
                return 1;
            else if(cardValue.intValue() > 26 && cardValue.intValue() < 40)
                return 2;
            else if(cardValue.intValue() > 39)
                return 3;
        }
        return -1;
    }

    /**
     * Lists the played cards starting from the lead seat chosen by getFirstPlayer and then
     * following the i, j, k, l cycle, skipping empty slots. With lead k and slot i empty, the
     * order is k, l, j. A null Moves gives an empty list. A null lead seat throws in the switch,
     * so getW must be null or start with a seat letter.
     */
    public static List<PlayerSeqCard> getTableCardsInSequence(Moves tableCards, String cFlag){
        List<PlayerSeqCard> tableCardsInSequence= new ArrayList<>();
        if (tableCards != null){
            // This call also updates the shared roundsFirstMove field as a side effect.
            Player.PlayerSequence firstPlayerSeq= getFirstPlayer(tableCards, cFlag);
            switch (firstPlayerSeq){
                case i: {
                    if (tableCards.getI() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getI());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.i);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getJ() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getJ());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.j);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getK() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getK());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.k);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getL() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getL());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.l);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                }
                break;
                case j: {
                    if (tableCards.getJ() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getJ());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.j);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getK() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getK());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.k);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getL() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getL());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.l);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getI() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getI());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.i);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                }
                break;
                case k:
                {
                    if (tableCards.getK() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getK());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.k);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getL() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getL());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.l);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getI() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getI());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.i);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getJ() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getJ());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.j);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                }
                break;
                case l:
                {
                    if (tableCards.getL() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getL());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.l);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getI() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getI());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.i);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getJ() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getJ());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.j);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                    if (tableCards.getK() != null){
                        BaseCard card= CardUtils.mapServerValueToCard(tableCards.getK());
                        PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.k);
                        tableCardsInSequence.add(playerSeqCard);
                    }
                }
                break;

            }
        }
        return tableCardsInSequence;
    }

    /**
     * Always returns exactly four entries in the fixed order j, k, l, i, whoever led. An empty
     * slot gives an entry with a null card, so each list position stays tied to its seat.
     * tableCards must be non-null.
     */
    public static List<PlayerSeqCard> getTableCardsInSequenceForRecentreAndRemove(Moves tableCards){
        List<PlayerSeqCard> tableCardsInSequence= new ArrayList<>();
        // Seat j comes first here, unlike the lead-based order of getTableCardsInSequence.
        if (tableCards.getJ() != null){
            BaseCard card= CardUtils.mapServerValueToCard(tableCards.getJ());
            PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.j);
            tableCardsInSequence.add(playerSeqCard);
        }else {
            PlayerSeqCard playerSeqCard= new PlayerSeqCard(null, Player.PlayerSequence.j);
            tableCardsInSequence.add(playerSeqCard);
        }

        if (tableCards.getK() != null){
            BaseCard card= CardUtils.mapServerValueToCard(tableCards.getK());
            PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.k);
            tableCardsInSequence.add(playerSeqCard);
        }else {
            PlayerSeqCard playerSeqCard= new PlayerSeqCard(null, Player.PlayerSequence.k);
            tableCardsInSequence.add(playerSeqCard);
        }

        if (tableCards.getL() != null){
            BaseCard card= CardUtils.mapServerValueToCard(tableCards.getL());
            PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.l);
            tableCardsInSequence.add(playerSeqCard);
        }else {
            PlayerSeqCard playerSeqCard= new PlayerSeqCard(null, Player.PlayerSequence.l);
            tableCardsInSequence.add(playerSeqCard);
        }

        if (tableCards.getI() != null){
            BaseCard card= CardUtils.mapServerValueToCard(tableCards.getI());
            PlayerSeqCard playerSeqCard= new PlayerSeqCard(card, Player.PlayerSequence.i);
            tableCardsInSequence.add(playerSeqCard);
        }else {
            PlayerSeqCard playerSeqCard= new PlayerSeqCard(null, Player.PlayerSequence.i);
            tableCardsInSequence.add(playerSeqCard);
        }

        return tableCardsInSequence;
    }

    /**
     * Counts the non-null slots E through Q, giving 0 to 13; a null CardIds counts as 0.
     */
    public static int getCardsLength(CardIds cardIds){
        int length= 0;
        if (cardIds != null) {
            if (cardIds.getE() != null)
                length++;
            if (cardIds.getF() != null)
                length++;
            if (cardIds.getG() != null)
                length++;
            if (cardIds.getH() != null)
                length++;
            if (cardIds.getI() != null)
                length++;
            if (cardIds.getJ() != null)
                length++;
            if (cardIds.getK() != null)
                length++;
            if (cardIds.getL() != null)
                length++;
            if (cardIds.getM() != null)
                length++;
            if (cardIds.getN() != null)
                length++;
            if (cardIds.getO() != null)
                length++;
            if (cardIds.getP() != null)
                length++;
            if (cardIds.getQ() != null)
                length++;
        }
        return length;
    }

    /**
     * With a Deck present, adds one entry for each seat that has a value, in i, j, k, l order, so
     * seats without a value are left out. With no Deck, all four seats get a bid of 0. hands
     * itself must be non-null.
     */
    public static List<PlayerSeqBid> getPlayersBid(Bid hands){
        List<PlayerSeqBid> playerSeqBids= new ArrayList<>();
        if (hands.getD() != null) {
            Deck deck = hands.getD();
            if (deck.getI() != null)
                playerSeqBids.add(new PlayerSeqBid(Player.PlayerSequence.i, deck.getI()));
            if (deck.getJ() != null)
                playerSeqBids.add(new PlayerSeqBid(Player.PlayerSequence.j, deck.getJ()));
            if (deck.getK() != null)
                playerSeqBids.add(new PlayerSeqBid(Player.PlayerSequence.k, deck.getK()));
            if (deck.getL() != null)
                playerSeqBids.add(new PlayerSeqBid(Player.PlayerSequence.l, deck.getL()));
        }else {
            playerSeqBids.add(new PlayerSeqBid(Player.PlayerSequence.i, 0));
            playerSeqBids.add(new PlayerSeqBid(Player.PlayerSequence.j, 0));
            playerSeqBids.add(new PlayerSeqBid(Player.PlayerSequence.k, 0));
            playerSeqBids.add(new PlayerSeqBid(Player.PlayerSequence.l, 0));
        }
        return playerSeqBids;
    }

    /**
     * Reads getN, getO, getP and getQ of Moves as the values for seats i, j, k and l and stores 0
     * for a null value. Every seat is present when Moves is non-null; a null Moves gives an empty
     * map.
     */
    public static Map<Player.PlayerSequence, Integer> getPlayersHands(Moves tableCards){
        Map<Player.PlayerSequence, Integer> playerHands= new HashMap<>();
        if (tableCards != null){
            if (tableCards.getN() != null)
                playerHands.put(Player.PlayerSequence.i, tableCards.getN());
            else playerHands.put(Player.PlayerSequence.i, 0);
            if (tableCards.getO() != null)
                playerHands.put(Player.PlayerSequence.j, tableCards.getO());
            else playerHands.put(Player.PlayerSequence.j, 0);
            if (tableCards.getP() != null)
                playerHands.put(Player.PlayerSequence.k, tableCards.getP());
            else playerHands.put(Player.PlayerSequence.k,0);
            if (tableCards.getQ() != null)
                playerHands.put(Player.PlayerSequence.l, tableCards.getQ());
            else playerHands.put(Player.PlayerSequence.l,0);
        }
        return  playerHands;
    }

    /**
     * True only when getW is set and all four seat slots are empty at once. A partly filled table
     * or a null getW gives false. tableCards must be non-null.
     */
    public static boolean hasHandWinner(Moves tableCards){
        if (tableCards.getW() != null && tableCards.getI() == null && tableCards.getJ() == null &&
                tableCards.getK() == null && tableCards.getL() == null)
            return true;
        return false;
    }

    /**
     * Reads AutoBot slots E, F, G and H for seats i, j, k and l, the same pairing getAutoBotKey
     * returns. Only a status of 1 or 2 counts as on; null, 0 or any other number is off. For
     * example, key "k" with getG() of 2 returns true.
     */
    public static boolean isAutoBotOnForPlayer(String playerKey, AutoBot autoBot){
        Player.PlayerSequence  playerSequence= null;
        if (autoBot != null && playerKey != null){
             playerSequence= getPlayerSeq(playerKey);

            if (playerSequence != null){
                switch (playerSequence){
                    case i: {
                        if (autoBot.getE() != null){
                            int seatStatus= autoBot.getE();
                            if (seatStatus == 1 || seatStatus == 2)
                                return true;

                        }
                    }
                    break;
                    case j: {
                        if (autoBot.getF() != null){
                            int seatStatus= autoBot.getF();
                            if (seatStatus == 1 || seatStatus == 2)
                                return true;

                        }
                    }
                    break;
                    case k: {
                        if (autoBot.getG() != null){
                            int seatStatus= autoBot.getG();
                            if (seatStatus == 1 || seatStatus == 2)
                                return true;

                        }
                    }
                    break;
                    case l: {
                        if (autoBot.getH() != null){
                            int seatStatus= autoBot.getH();
                            if (seatStatus == 1 || seatStatus == 2)
                                return true;

                        }
                    }
                    break;
                }
            }
            return  false;
        }
        return false;
    }

    /**
     * Maps a seat letter to its AutoBot slot letter, i to e through l to h. A key that is not a
     * seat letter makes getPlayerSeq return null, and the switch on that null throws
     * NullPointerException.
     */
    public static String getAutoBotKey(String playerKey){
        if (playerKey != null){
            Player.PlayerSequence  playerSequence= getPlayerSeq(playerKey);

            switch (playerSequence){
                case i: return "e";
                case j: return "f";
                case k: return "g";
                case l: return "h";
            }
        }
        return null;
    }

    /**
     * Returns a three-element array of avatar, name and country. The seat equal to
     * PlayerStatus.getW is filled from the locally stored user, and any other seat from the Users
     * getters numbered for it (1 for i through 4 for l). Missing input, or a null Users for a
     * non-local seat, gives three empty strings.
     */
    public static String[] getAvatarAndNameAndCountryById(PlayerStatus playerStatus,
                                                          Users users, Player.PlayerSequence playerSequence){
        if (playerStatus != null && playerSequence != null) {
            String playerW = playerStatus.getW();
            switch (playerSequence) {
                case i:
                    if (playerW != null && playerW.equals("i"))
                        return getCurrentUserData();
                    if (users != null)
                        return new String[]{users.getA1(), users.getN1(), users.getC1()};
                    break;
                case j:
                    if (playerW != null && playerW.equals("j"))
                        return getCurrentUserData();
                    if (users != null)
                        return new String[]{users.getA2(), users.getN2(), users.getC2()};
                    break;
                case k:
                    if (playerW != null && playerW.equals("k"))
                        return getCurrentUserData();
                    if (users != null)
                        return new String[]{users.getA3(), users.getN3(), users.getC3()};
                    break;
                case l:
                    if (playerW != null && playerW.equals("l"))
                        return getCurrentUserData();
                    if (users != null)
                        return new String[]{users.getA4(), users.getN4(), users.getC4()};
            }
        }
        return new String[]{"","",""};
    }
    /**
     * Returns getC of getM of the seat's getS1 to getS4. When users is null each case's check
     * fails and control falls through the remaining cases to -1. A null getS or getM value throws.
     */
    public static int getCoinsId(Users users,Player.PlayerSequence playerSequence){
        if(playerSequence!=null){
            switch (playerSequence) {
                case i:
                    if (users != null)
                        return users.getS1().getM().getC();
                case j:
                    if (users != null)
                        return users.getS2().getM().getC();
                case k:
                    if (users != null)
                        return users.getS3().getM().getC();
                case l:
                    if (users != null)
                        return users.getS4().getM().getC();


            }
        }
        return -1;
    }
    /**
     * Builds the array in the same avatar, name, country order as the Users arrays, with empty
     * strings when no user is stored.
     */
    private static String[] getCurrentUserData(){
        String name="", avatar="", country="";
        User user= Storage.getInstance().getUser();
        if (user != null) {
            name = Storage.getInstance().getUser().getN();
            avatar= Storage.getInstance().getUser().getA();
            country= Storage.getInstance().getUser().getC();
        }
        return new String[]{avatar,name, country};
    }

    /**
     * Counts how many of the Room's P1 to P4 values are non-null, from 0 to 4; a null Room counts
     * as 0.
     */
    public static int getPlayerCount(Room room){
        int count= 0;
        if (room != null) {
            if (room.getP1() != null)
                count++;
            if (room.getP2() != null)
                count++;
            if (room.getP3() != null)
                count++;
            if (room.getP4() != null)
                count++;
        }
        return count;
    }

    /**
     * Splits each of W1 to W4 on commas and gives every parsed seat that tier's result. Tiers are
     * applied in order, so a seat listed in two tiers keeps the later one. For example, W1 "i,k"
     * and W2 "j" give i and k WINNER and j SECOND. A token that is not exactly a seat letter, such
     * as " k" with a space, is stored under a null key.
     */
    public static Map<Player.PlayerSequence, Player.PlayerResult> getWinners(Winners winners){
        Map<Player.PlayerSequence, Player.PlayerResult> winnersMap= new HashMap<>();
        if (winners  != null){
            // A null or empty tier is skipped and adds no entries.
            if (winners.getW1() != null && !winners.getW1().isEmpty()){
              String[] splits= winners.getW1().split(",");
              for (String s:splits)
                winnersMap.put(getPlayerSeq(s), Player.PlayerResult.WINNER);
            }
            if (winners.getW2() != null && !winners.getW2().isEmpty()){
                String[] splits= winners.getW2().split(",");

                for (String s:splits)
                    winnersMap.put(getPlayerSeq(s), Player.PlayerResult.SECOND);
            }
            if (winners.getW3() != null && !winners.getW3().isEmpty()){
                String[] splits= winners.getW3().split(",");

                for (String s:splits)
                    winnersMap.put(getPlayerSeq(s), Player.PlayerResult.THIRD);
            }
            if (winners.getW4() != null && !winners.getW4().isEmpty()){
                String[] splits= winners.getW4().split(",");
                for (String s:splits)
                    winnersMap.put(getPlayerSeq(s), Player.PlayerResult.FOURTH);
            }
        }
        return winnersMap;
    }
    /**
     * Splits W1 to W4 on commas as getWinners does, but pairs each seat with that tier's C1 to C4
     * value, so W2 "j" with C2 of 50 maps seat j to 50. A later tier overwrites an earlier one for
     * the same seat.
     */
    public static Map<Player.PlayerSequence, Integer> getNoOfCoinsToPlayer(Winners winners){
        Map<Player.PlayerSequence,Integer> winnersAndC= new HashMap<>();
        if(winners !=null){
            if(winners.getW1() != null && !winners.getW1().isEmpty()){
                String[] splits=winners.getW1().split(",");
                for(String s: splits)
                    winnersAndC.put(getPlayerSeq(s),winners.getC1());
            }
            if (winners.getW2() != null && !winners.getW2().isEmpty()){
                String[] splits= winners.getW2().split(",");
                for (String s:splits)
                    winnersAndC.put(getPlayerSeq(s), winners.getC2());
            }
            if (winners.getW3() != null && !winners.getW3().isEmpty()){
                String[] splits= winners.getW3().split(",");

                for (String s:splits)
                    winnersAndC.put(getPlayerSeq(s), winners.getC3());
            }
            if (winners.getW4() != null && !winners.getW4().isEmpty()){
                String[] splits= winners.getW4().split(",");
                for (String s:splits)
                    winnersAndC.put(getPlayerSeq(s), winners.getC4());
            }

        }
        return winnersAndC;
    }
    /**
     * Returns the seat letter itself for "i" to "l" and null for anything else. The null check is
     * needed because switching on a null String throws.
     */
    public static String getChatNode(String playerKey){


            if (playerKey!= null){
                switch (playerKey){
                    case "i": {
                        return "i";
                    }
                    case "j": {
                        return "j";
                    }
                    case "k": {
                        return "k";
                    }
                    case "l": {
                        return "l";
                    }

                }
            }
            return null;
        }

    /**
     * Reverse of getChatNode: parses a seat letter into a seat, or gives null for null, empty or
     * unknown text.
     */
    public static Player.PlayerSequence getChatSender(String chatNode){
        if (chatNode != null && !chatNode.isEmpty()){
            switch (chatNode){
                case "i": return Player.PlayerSequence.i;
                case "j": return Player.PlayerSequence.j;
                case "k": return Player.PlayerSequence.k;
                case "l": return Player.PlayerSequence.l;
            }
        }
        return null;
    }


    /**
     * Returns getM of the seat's getS1 to getS4, or null when the seat or Users is null; a null
     * getS value throws.
     */
    public static MultiPlayerStats getPlayerMultiPlayerStats(Users users, Player.PlayerSequence playerSequence){
       if (playerSequence!=null && users!=null){
           switch (playerSequence){
               case i:
                   return users.getS1().getM();
               case j:
                   return users.getS2().getM();
               case k:
                   return users.getS3().getM();
               case l:
                   return users.getS4().getM();
           }

       }
        return null;
    }

    /**
     * Returns getV of the seat's getS1 to getS4, or null for missing input; a null getS value
     * throws.
     */
    public static String getPlayerAppVersion(Users users, Player.PlayerSequence playerSequence){
        if (playerSequence!=null && users!=null){
            switch (playerSequence){
                case i:
                    return users.getS1().getV();
                case j:
                    return users.getS2().getV();
                case k:
                    return users.getS3().getV();
                case l:
                    return users.getS4().getV();
            }

        }
        return null;
    }

    /**
     * Returns the seat's getVc1 to getVc4 value. Missing seat or Users gives the string "0" rather
     * than null.
     */
    public static String isVoiceChatSupported(Users users, Player.PlayerSequence playerSequence){
        if (playerSequence != null && users != null){
            switch (playerSequence){
                case i: return users.getVc1();
                case j: return users.getVc2();
                case k: return users.getVc3();
                case l: return users.getVc4();
            }
        }
        return "0";
    }

    /**
     * Returns the seat's getP1 to getP4 value, or null when the seat or Users is null.
     */
    public static String getPlayerProvider(Users users, Player.PlayerSequence playerSequence){
       if (playerSequence!=null&&users!=null){
           switch (playerSequence){
               case i:
                   return users.getP1();
               case j:
                   return users.getP2();
               case k:
                   return users.getP3();
               case l:
                   return users.getP4();
           }
       }
        return null;
    }

    /**
     * Returns the seat's getI1 to getI4 value, which buildPlayers stores as every player's uId. A
     * null seat or Users gives null.
     */
    public static String getPlayerUserID(Users users, Player.PlayerSequence playerSequence){
        if (playerSequence != null && users != null){
            switch (playerSequence){
                case i: return users.getI1();
                case j: return users.getI2();
                case k: return users.getI3();
                case l: return users.getI4();
            }
        }
        return null;
    }

    /**
     * Returns getD through the seat's getS and getM chain. Any exception on the way, such as a
     * null link in the chain, is caught and printed, and the method then returns -1 as in the
     * missing-input case.
     */
    public static int getPlayerBadge(Users users, Player.PlayerSequence playerSequence){

       if (playerSequence!=null&& users!=null) {
           try {

               switch (playerSequence) {
                   case i:
                       return users.getS1().getM().getD();

                   case j:
                       return users.getS2().getM().getD();

                   case k:
                       return users.getS3().getM().getD();
                   case l:
                       return users.getS4().getM().getD();


               }

           } catch (Exception e) {
               e.printStackTrace();
           }
       }
        return -1;
    }

    /**
     * Looks up the xp of the entry one level above the given one, so level 4 searches for the
     * entry whose getL is 5. Returns -1 when Config is null or no entry matches; a null level list
     * throws.
     */
    public static long getTotalExp(Config config, int level){
        int nextLevel= level+1;
        if (config != null) {
            List<Level> levels = config.getLm();
            for (Level l:levels){
                if (l.getL() == nextLevel)
                    return l.getXp();
            }
        }
        return -1;
    }

    /**
     * Walks the levels in list order and keeps the last getL whose xp the given exp has reached,
     * stopping at the first entry above it, so the list must be sorted by rising xp. With entries
     * (1, 0), (2, 100), (3, 250), exp 180 gives 2 and exp 250 gives 3. An empty list, or exp below
     * the first xp, gives 0.
     */
    public static int getUserLevel(int exp, List<Level> levels){
        int uLevel= 0;
        for (Level l:levels){
            if (exp < l.getXp())
                break;
            uLevel= l.getL();
        }
        return uLevel;
    }

    /**
     * Builds one card for each filled lobby slot U1 to U4, placed relative to the user identified
     * by uid. Returns null when uid is in no slot and an empty list when lu or uid is null. Each
     * slot is parsed by getUserInfo: fields 1 and 0 go to the constructor in that order, field 2
     * to setAvatar, field 4 to setFlag and field 5 to setProviderOnlyWhileSearchingUser.
     */
    public static List<PlayerCardInfo> buildPlayerCardInfoList(LobbyUsers lu, String uid){
        List<PlayerCardInfo> playerCardInfoList= new ArrayList<>();
        if (lu != null && uid != null){
            // The local user's index has to be found first, because every card's position is
            // computed from it.
            int uIdx= getCurrUserIdx(lu, uid);
            if (uIdx == Constants.LobbyUsers.INDEX_INVALID)
                return null;
            // create player card for player 1
            String u= lu.getU1();
            if ( u != null){
                String[] s= getUserInfo(u);

                Player.PlayerPosition playerPosition= getLobbyPlayerPosition(uIdx, Constants.LobbyUsers.INDEX_1);
                PlayerCardInfo pcDetails= new PlayerCardInfo(playerPosition, s[1], s[0]);
                pcDetails.setAvatar(s[2]);
                pcDetails.setFlag(s[4]);
                pcDetails.setProviderOnlyWhileSearchingUser(s[5]);
                playerCardInfoList.add(pcDetails);
            }
            u= lu.getU2();
            if ( u != null){
                String[] s= getUserInfo(u);

                Player.PlayerPosition playerPosition= getLobbyPlayerPosition(uIdx, Constants.LobbyUsers.INDEX_2);
                PlayerCardInfo pcDetails= new PlayerCardInfo(playerPosition, s[1], s[0]);
                pcDetails.setAvatar(s[2]);
                pcDetails.setFlag(s[4]);
                pcDetails.setProviderOnlyWhileSearchingUser(s[5]);
                playerCardInfoList.add(pcDetails);
            }
            u= lu.getU3();
            if ( u != null){
                String[] s= getUserInfo(u);

                Player.PlayerPosition playerPosition= getLobbyPlayerPosition(uIdx, Constants.LobbyUsers.INDEX_3);
                PlayerCardInfo pcDetails= new PlayerCardInfo(playerPosition, s[1], s[0]);
                pcDetails.setAvatar(s[2]);
                pcDetails.setFlag(s[4]);
                pcDetails.setProviderOnlyWhileSearchingUser(s[5]);
                playerCardInfoList.add(pcDetails);
            }

            u= lu.getU4();
            if ( u != null){
                String[] s= getUserInfo(u);

                Player.PlayerPosition playerPosition= getLobbyPlayerPosition(uIdx, Constants.LobbyUsers.INDEX_4);
                PlayerCardInfo pcDetails= new PlayerCardInfo(playerPosition, s[1], s[0]);
                pcDetails.setAvatar(s[2]);
                pcDetails.setFlag(s[4]);
                pcDetails.setProviderOnlyWhileSearchingUser(s[5]);
                playerCardInfoList.add(pcDetails);
            }


        }
        return playerCardInfoList;
    }

    /**
     * Turns the difference between two lobby indices into a position. The branches follow the
     * difference taken modulo four: 1 and -3 give right, 2 and -2 top, 3 and -1 left. So the index
     * one after the local user's is on the right, and the one just before it, even across the
     * wrap, is on the left. Zero and any other difference give bottom.
     */
    private static Player.PlayerPosition getLobbyPlayerPosition(int myIndex, int currIndex){
        int i= currIndex-myIndex;
        if (i == 0)
            return Player.PlayerPosition.PLAYER_BOTTOM;

        if (i == 1 || i == -3)
            return Player.PlayerPosition.PLAYER_RIGHT;

        if (i == 2 || i == -2)
            return Player.PlayerPosition.PLAYER_TOP;

        if (i == 3 || i == -1)
            return Player.PlayerPosition.PLAYER_LEFT;

        return Player.PlayerPosition.PLAYER_BOTTOM;
    }

    /**
     * Returns the index constant of the first slot whose field 0 equals uid, or INDEX_INVALID when
     * none does or lu is null. A null uid matches no slot, since equals on a non-null string
     * returns false for null.
     */
    private static int getCurrUserIdx(LobbyUsers lu, String uid){
        if (lu != null) {
            if (lu.getU1() != null && getUserInfo(lu.getU1())[0].equals(uid))
                return Constants.LobbyUsers.INDEX_1;
            if (lu.getU2() != null && getUserInfo(lu.getU2())[0].equals(uid))
                return Constants.LobbyUsers.INDEX_2;
            if (lu.getU3() != null && getUserInfo(lu.getU3())[0].equals(uid))
                return Constants.LobbyUsers.INDEX_3;
            if (lu.getU4() != null && getUserInfo(lu.getU4())[0].equals(uid))
                return Constants.LobbyUsers.INDEX_4;
        }
        return Constants.LobbyUsers.INDEX_INVALID;
    }

    /**
     * Runs the same first-match search as getCurrUserIdx, but returns the slot name "u1" to "u4"
     * instead of an index constant.
     */
    public static String getCurrentuserLobbyName(LobbyUsers lu, String uid){
        if (lu != null){
            if (lu.getU1() != null && getUserInfo(lu.getU1())[0].equals(uid))
                return "u1";
            if (lu.getU2() != null && getUserInfo(lu.getU2())[0].equals(uid))
                return "u2";
            if (lu.getU3() != null && getUserInfo(lu.getU3())[0].equals(uid))
                return "u3";
            if (lu.getU4() != null && getUserInfo(lu.getU4())[0].equals(uid))
                return "u4";
        }
        return null;
    }
    /**
     * Clears only the first slot whose field 0 equals uid, changing the given LobbyUsers in place,
     * and reports whether a slot was cleared.
     */
    public static boolean removeUserFromLobby(LobbyUsers lu, String uid) {
        if (lu != null) {
            if (lu.getU1() != null && getUserInfo(lu.getU1())[0].equals(uid)) {
                lu.setU1(null);
                return true;
            }

            if (lu.getU2() != null && getUserInfo(lu.getU2())[0].equals(uid)) {
                lu.setU2(null);
                return true;
            }
            if (lu.getU3() != null && getUserInfo(lu.getU3())[0].equals(uid)) {
                lu.setU3(null);
                return true;
            }
            if (lu.getU4() != null && getUserInfo(lu.getU4())[0].equals(uid)) {
                lu.setU4(null);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads field 3 of the first slot that matches uid and parses it as a long, so a slot
     * "x~y~z~12345" gives 12345. No match, an empty field, or text that Long.parseLong rejects
     * each give null.
     */
    public static Long getCurrUserTimeStamp(LobbyUsers lu, String uid){
        String timeStamp= "";
        if (lu != null){
            if (lu.getU1() != null && getUserInfo(lu.getU1())[0].equals(uid))
                timeStamp= getUserInfo(lu.getU1())[3];
            else
            if (lu.getU2() != null && getUserInfo(lu.getU2())[0].equals(uid))
               timeStamp= getUserInfo(lu.getU2())[3];
            else
            if (lu.getU3() != null && getUserInfo(lu.getU3())[0].equals(uid))
                timeStamp= getUserInfo(lu.getU3())[3];
            else
            if (lu.getU4() != null && getUserInfo(lu.getU4())[0].equals(uid))
                timeStamp= getUserInfo(lu.getU4())[3];
        }

        // An empty string here means no slot matched or the matched slot had no field 3; returning
        // early avoids handing an empty string to the parse.
        if (timeStamp.isEmpty())
            return null;

        try{
            return Long.parseLong(timeStamp);
        }catch (Exception e){

        }

        return null;
    }

    /**
     * Splits a lobby string on "~" into a fixed six-element array and fills missing fields with
     * empty strings, so callers can index up to 5 without a bounds check. For example "x~y~z"
     * gives x, y, z and three empty strings. String.split drops trailing empty parts, so "x~y~~"
     * yields only two fields. A null input gives six empty strings.
     */
    public static String[] getUserInfo(String user){
        String[] userInfo= new String[]{"", "","","","",""};
        if (user != null) {
            String[] splits = user.split("~");
            if (splits.length > 0) {
                userInfo[0] = splits[0]; // UserId
                if (splits.length > 1) {
                    userInfo[1] = splits[1]; // Name
                    if (splits.length > 2) {
                        userInfo[2] = splits[2];// Avatar
                        if (splits.length > 3)
                            userInfo[3] = splits[3];// TimeStamp
                        if (splits.length > 4)
                            userInfo[4] = splits[4];// Country
                        // userInfo[5] takes the seventh field, at index 6. The field at index 5 is
                        // not read.
                        if (splits.length > 6)
                            userInfo[5] = splits[6];// ProviderOnlyWhileSearchingusers
                    }
                }
            }
        }
        return userInfo;
    }




    /**
     * Returns the xp of the entry at level plus one, the same lookup getTotalExp does, or -1 when
     * Config is null or nothing matches.
     */
    public static long getTargetExp(Config config, int level){
         int nextLevel= level+1;
        if(config!=null){
            List<Level> levellist= config.getLm();
            for(Level l: levellist){
                if(l.getL()==nextLevel){


                    return l.getXp();
                }
            }
        }

        return -1;
    }
    /**
     * Returns the xp of the entry whose getL equals the given level itself, so together with
     * getTargetExp it brackets the current level: for level 2 in the list (2, 100), (3, 250), this
     * gives 100 and getTargetExp gives 250.
     */
    public static long getLastExp(Config config,int level){

        if(config!=null){
            List<Level> levels= config.getLm();
            for(Level l:levels){
                if(l.getL()== level){

                    return l.getXp();
                }
            }
        }

        return -1;
    }
    /**
     * Empties the slot named by a letter e to q, the keys getCardKey returns, changing the given
     * CardIds in place. An unknown, null or empty key leaves the hand unchanged.
     */
    public static void removeCard(CardIds cardIds, String cardKey){
        if (cardIds != null && cardKey != null && !cardKey.isEmpty()){
            switch (cardKey) {
                case "e":
                    cardIds.setE(null);
                    break;
                case "f":
                    cardIds.setF(null);
                    break;
                case "g":
                    cardIds.setG(null);
                    break;
                case "h":
                    cardIds.setH(null);
                    break;
                case "i":
                    cardIds.setI(null);
                    break;
                case "j":
                    cardIds.setJ(null);
                    break;
                case "k":
                    cardIds.setK(null);
                    break;
                case "l":
                    cardIds.setL(null);
                    break;
                case "m":
                    cardIds.setM(null);
                    break;
                case "n":
                    cardIds.setN(null);
                    break;
                case "o":
                    cardIds.setO(null);
                    break;
                case "p":
                    cardIds.setP(null);
                    break;
                case "q":
                    cardIds.setQ(null);
                    break;
            }
        }
    }

}
