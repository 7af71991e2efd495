/*
 * Keeps a static, process-wide list of visited screen names plus a count of feedback prompts
 * shown. Each add method appends one name, and the queries look at the list's size or its
 * second-to-last entry. Every accessor creates the list on demand, so it can still be used after
 * emptyFlow or clean.
 */
package com.nornelin.card.games.callbreak.utils;

import java.util.ArrayList;
import java.util.List;

public class ExtraState {
    private static List<String> screensFlow=null;
    private static int feedbackShownTimes = 0;


    private static void initFlow(){
        if(screensFlow==null)
            screensFlow = new ArrayList<String>();
    }

    private static final String screenHome="HomeScreen";
    private static final String screenLobby="LobbyScreen";
    private static final String screenGame = "GameScreen";
    private static final String screenMatchMaking = "MatchMakingScreen";


    private static final String TAG = "ExtraState";

    public static void addHome(){
        initFlow();
        screensFlow.add(screenHome);
    }

    public static void addLobby(){
        initFlow();
        screensFlow.add(screenLobby);
    }

    public static void addGame(){
        initFlow();
        screensFlow.add(screenGame);
    }

    public static void addMatchMaking(){
        initFlow();
        screensFlow.add(screenMatchMaking);
    }

    public static boolean isLastPlayedGame(){
        initFlow();
        // True once two or more screens are recorded, whatever they are.
        return screensFlow.size() > 1;
    }

    public static boolean isLastMatchMaking(){
        initFlow();
        // For [Home, MatchMaking, Game] the entry before last is MatchMaking, so this returns
        // true; the size check keeps get in range.
        return (screensFlow.size() > 1 && (screensFlow.get(screensFlow.size() - 2).equals(screenMatchMaking)));
    }

    public static List<String> getScreensFlow(){
        initFlow();
        // Returns the live list, so changes a caller makes alter the stored flow.
        return ExtraState.screensFlow;
    }

    public void printFlow(){
        if(screensFlow != null && !screensFlow.isEmpty()){
        }
    }
    public static void increaseFeedbackShownTimes(){
        ExtraState.feedbackShownTimes++;
    }
    public static int getFeedbackShownTimes(){
        return ExtraState.feedbackShownTimes;
    }

    public static void emptyFlow(){
        if(screensFlow != null)
            screensFlow.clear();
    }

    /**
     * Unlike emptyFlow, this also drops the list; a list held from getScreensFlow stays, now
     * empty. The feedback counter is left unchanged.
     */
    public static void clean(){
        emptyFlow();
        screensFlow = null;
    }
}
