/*
 * Holds the dim level ChangeSkinsDialog applies behind its dialog window.
 */
package com.nornelin.card.games.callbreak.dialogs;

public class DialogUtil {
	
	public static final float DIM_AMOUNT = 0.75f;
}
