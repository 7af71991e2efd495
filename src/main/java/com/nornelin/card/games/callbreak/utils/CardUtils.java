/*
 * Static helpers for a four-suit trick-taking card game: filtering hands by suit, finding the
 * lowest, highest or higher cards, sorting and matching cards, and converting between card values,
 * image resource ids and a numeric wire code from 1 to 52. Every method works on the lists it is
 * given and keeps no state of its own. Card strength is usually measured by the ordinal of
 * BaseCard.CardValue, but several methods give ACE special treatment. Several lookups expect their
 * input already sorted from high to low, for example by sortCardsInASuit.
 */
package com.nornelin.card.games.callbreak.utils;

import com.nornelin.card.games.callbreak.views.game.models.BaseCard;
import com.nornelin.card.games.callbreak.views.game.models.Card;
import com.nornelin.card.games.callbreak.views.game.models.Player;
import com.nornelin.card.games.callbreak.views.game.models.PlayerCard;
import com.nornelin.card.games.callbreak.views.game.models.PlayerSeqCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cards are compared by suit and value throughout, never by object identity.
 */
public class CardUtils {

	/**
	 * Builds a new list, so the caller's list is left unchanged and the input order is kept.
	 */
	public static List<Card> getAllCardsOfSuit(List<Card> cards, BaseCard.CardSuit suitValue) {
		List<Card> sameSuitCards = new ArrayList<>();
		for (Card card : cards) {
			if (card.getBaseCard().getSuitValue() == suitValue) {
				sameSuitCards.add(card);
			}
		}
		return sameSuitCards;
	}

	/**
	 * Same as getAllCardsOfSuit, but reads the suit through each PlayerCard's wrapped Card.
	 */
	public static List<PlayerCard> getAllPlayerCardsOfSuit(List<PlayerCard> cards, BaseCard.CardSuit suitValue) {
		List<PlayerCard> sameSuitCards = new ArrayList<PlayerCard>();
		for (PlayerCard card : cards) {
			if (card.getCard().getBaseCard().getSuitValue() == suitValue) {
				sameSuitCards.add(card);
			}
		}
		return sameSuitCards;
	}

	/**
	 * Sorts in place with ACE first and the remaining values in descending ordinal order, so [3,
	 * K, A, 7] becomes [A, K, 7, 3].
	 */
	public static void sortCardsInASuit(List<Card> cards) {
		Collections.sort(cards, new Comparator<Card>() {

			@Override
			public int compare(Card lhs, Card rhs) {
				BaseCard.CardValue l = lhs.getBaseCard().getCardValue();
				BaseCard.CardValue r = rhs.getBaseCard().getCardValue();
				if (l.equals(BaseCard.CardValue.ACE)) {
					return -1;
				} else if (r.equals(BaseCard.CardValue.ACE)) {
					return 1;
				} else {
					return l.compareTo(r) * -1;
				}
			}
		});
	}

	/**
	 * Compares by raw ordinal with no ACE handling, and the first card wins a tie; an empty list
	 * gives null.
	 */
	public static Card getLowestCard(List<Card> cards) {
		Card lowestCard = null;
		for (Card card : cards) {
			if (lowestCard == null || card.getBaseCard().getCardValue().ordinal() < lowestCard.getBaseCard().getCardValue().ordinal()) {
				lowestCard = card;
			}
		}
		return lowestCard;
	}

	/**
	 * A null excludeSuit excludes nothing; the result is null when every card belongs to the
	 * excluded suit.
	 */
	public static Card getLowestCardExcludingSuit(List<Card> cards, BaseCard.CardSuit excludeSuit) {
		Card lowestCard = null;
		for (Card card : cards) {
			if (excludeSuit != null && excludeSuit == card.getBaseCard().getSuitValue()) {
				continue;
			}
			if (lowestCard == null || card.getBaseCard().getCardValue().ordinal() < lowestCard.getBaseCard().getCardValue().ordinal()) {
				lowestCard = card;
			}
		}
		return lowestCard;
	}

	/**
	 * Expects cards sorted by descending ordinal and returns the leading run whose ordinal is not
	 * below findCard's, equal values included. For ordinals [12, 10, 7, 3] and a target of 7, the
	 * loop stops at index 3 and returns the first three. The result is a subList view of the
	 * caller's list, so changes to either one show in the other.
	 */
	public static List<Card> getAllHigherCardsSorted(List<Card> cards, Card findCard) {
		int index = 0;
		for(index = 0; index < cards.size(); index++) {
			if(cards.get(index).getBaseCard().getCardValue().ordinal()  < findCard.getBaseCard().getCardValue().ordinal()) {
				break;
			}
		}
		return (index > 0) ? cards.subList(0, index) : new ArrayList<>();
	}

	public static List<Card> getAllHigherCards(List<Card> cards, Card findCard) {
		List<Card> higherCards = new ArrayList<>();
		// An ACE target can never be beaten, so the result is empty straight away.
		if (findCard.getBaseCard().getCardValue() == BaseCard.CardValue.ACE) {
			return higherCards;
		}
		for (Card card : cards) {
			if (card.getBaseCard().getSuitValue() == findCard.getBaseCard().getSuitValue()) {
				// Within the target's suit an ACE always counts as higher, whatever its ordinal.
				if (card.getBaseCard().getCardValue() == BaseCard.CardValue.ACE) {
					higherCards.add(card);
				} else if (card.getBaseCard().getCardValue().ordinal() > findCard.getBaseCard().getCardValue().ordinal()) {
					higherCards.add(card);
				}
			}
		}
		return higherCards;
	}

	/**
	 * Unlike the Card overload, this one ignores suit and decides by ordinal alone for every card.
	 */
	public static List<Card> getAllHigherCards(List<Card> cards, BaseCard.CardValue findValue) {
		List<Card> higherCards = new ArrayList<>();
		if (findValue == BaseCard.CardValue.ACE) {
			return higherCards;
		}
		for (Card card : cards) {
			if (card.getBaseCard().getCardValue().ordinal() > findValue.ordinal()) {
				higherCards.add(card);
			}
		}
		return higherCards;
	}

	/**
	 * Returns an ACE as soon as one is found, otherwise the card with the greatest ordinal in the
	 * suit, or null if the suit is absent.
	 */
	public static Card getHighestCardOfSuit(List<Card> cards, BaseCard.CardSuit suitValue) {
		Card highestCard = null;
		for (Card card : cards) {
			if (card.getBaseCard().getSuitValue() == suitValue) {
				if (card.getBaseCard().getCardValue() == BaseCard.CardValue.ACE) {
					return card;
				}
				if (highestCard == null || card.getBaseCard().getCardValue().ordinal() > highestCard.getBaseCard().getCardValue().ordinal()) {
					highestCard = card;
				}
			}
		}
		return highestCard;
	}

	/**
	 * Across all suits by ordinal only, with the first card winning a tie; null for an empty list.
	 */
	public static Card getHighestCard(List<Card> cards) {
		Card highestCard = null;
		for (Card card : cards) {
			if (highestCard == null || card.getBaseCard().getCardValue().ordinal() > highestCard.getBaseCard().getCardValue().ordinal()) {
				highestCard = card;
			}
		}
		return highestCard;
	}

	/**
	 * Returns a new list holding the same Card objects, so adding to or removing from it leaves
	 * the argument untouched.
	 */
	public static List<Card> getAllAvailableCards(List<Card> lastFinishedCardList) {
		List<Card> availableCards = new ArrayList<>();
		availableCards.addAll(lastFinishedCardList);
		return availableCards;
	}


	/**
	 * The first ACE ends the search, and otherwise the greatest ordinal wins. The null check comes
	 * first so that the first card becomes the baseline before any comparison; an empty list gives
	 * null.
	 */
	public static PlayerCard getHighestPlayerCard(List<PlayerCard> cards) {
		PlayerCard highestCard = null;
		for (PlayerCard card : cards) {
			BaseCard.CardValue value = card.getCard().getBaseCard().getCardValue();
			if (highestCard == null) {
				highestCard = card;
			}
			if (value == BaseCard.CardValue.ACE) {
				highestCard = card;
				break;
			} else if (value.ordinal() > highestCard.getCard().getBaseCard().getCardValue().ordinal()) {
				highestCard = card;
			}
		}
		return highestCard;
	}

	/**
	 * Inclusive ordinal comparison, so a card equal to value returns true.
	 */
	public static boolean isCardHigherOrEqual(Card card, BaseCard.CardValue value) {
		return (card.getBaseCard().getCardValue().ordinal() >= value.ordinal());
	}

	public static BaseCard.CardValue getHighestCardValue() {
		return BaseCard.CardValue.ACE;
	}


	/**
	 * Matches on suit and value, so a different Card object for the same card still counts.
	 */
	public static boolean isListHasCard(List<Card> cards, Card qCard) {
		boolean isAvailable = false;
		BaseCard qBaseCard = qCard.getBaseCard();
		for (Card card : cards) {
			BaseCard baseCard = card.getBaseCard();
			if (qBaseCard.getSuitValue() == baseCard.getSuitValue() && qBaseCard.getCardValue() == baseCard.getCardValue()) {
				isAvailable = true;
				break;
			}
		}
		return isAvailable;
	}

	/**
	 * Walks the CardValue constants from the last one downward, matching them against cards from
	 * index 0. It stops at the first gap, so cards must be sorted by descending ordinal. The loop
	 * runs at most cards.size() times, because firstIndex is set to the constant count minus the
	 * list size. With 13 constants and three cards it checks indexes 12, 11 and 10. An empty list
	 * returns an empty result.
	 */
	public static List<Card> getCardsTopSequence(List<Card> cards) {
		List<Card> sequenceCards = new ArrayList<>();
		int numIndex = 0;
		int firstIndex = BaseCard.CardValue.values().length - cards.size();
		for (int i = BaseCard.CardValue.values().length - 1; i >= firstIndex; i--) {
			BaseCard.CardValue num = BaseCard.CardValue.values()[i];
			Card card = cards.get(numIndex);
			if (card.getBaseCard().getCardValue() == num) {
				sequenceCards.add(card);
				numIndex++;
			} else {
				break;
			}
		}
		return sequenceCards;
	}

	/**
	 * Keeps one card per suit, the one with the greatest ordinal, and the earlier card wins a tie.
	 * Suits that do not occur get no key.
	 */
	public static Map<BaseCard.CardSuit, Card> getAllHighestCards(List<Card> cards) {
		Map<BaseCard.CardSuit, Card> allHighestCardMap = new HashMap<BaseCard.CardSuit, Card>();
		for (Card pCard : cards) {
			Card card = null;
			BaseCard.CardSuit suitValue = pCard.getBaseCard().getSuitValue();
            switch (suitValue) {
                case SPADES:
                    //	get Spade high card from map
                    card = allHighestCardMap.get(BaseCard.CardSuit.SPADES);
                    if (card == null) {
                        allHighestCardMap.put(BaseCard.CardSuit.SPADES, pCard);
                    } else if (pCard.getBaseCard().getCardValue().ordinal() > card.getBaseCard().getCardValue().ordinal()) {
                        allHighestCardMap.remove(BaseCard.CardSuit.SPADES);
                        allHighestCardMap.put(BaseCard.CardSuit.SPADES, pCard);
                    }
                    break;
                case HEARTS:
                    //	get Heart high card from map
                    card = allHighestCardMap.get(BaseCard.CardSuit.HEARTS);
                    if (card == null) {
                        allHighestCardMap.put(BaseCard.CardSuit.HEARTS, pCard);
                    } else if (pCard.getBaseCard().getCardValue().ordinal() > card.getBaseCard().getCardValue().ordinal()) {
                        allHighestCardMap.remove(BaseCard.CardSuit.HEARTS);
                        allHighestCardMap.put(BaseCard.CardSuit.HEARTS, pCard);
                    }

                    break;
                case CLUBS:
                    //	get Club high card from map
                    card = allHighestCardMap.get(BaseCard.CardSuit.CLUBS);
                    if (card == null) {
                        allHighestCardMap.put(BaseCard.CardSuit.CLUBS, pCard);
                    } else if (pCard.getBaseCard().getCardValue().ordinal() > card.getBaseCard().getCardValue().ordinal()) {
                        allHighestCardMap.remove(BaseCard.CardSuit.CLUBS);
                        allHighestCardMap.put(BaseCard.CardSuit.CLUBS, pCard);
                    }

                    break;
                case DIAMONDS:
                    //	get Diamond high card from map
                    card = allHighestCardMap.get(BaseCard.CardSuit.DIAMONDS);
                    if (card == null) {
                        allHighestCardMap.put(BaseCard.CardSuit.DIAMONDS, pCard);
                    } else if (pCard.getBaseCard().getCardValue().ordinal() > card.getBaseCard().getCardValue().ordinal()) {
                        allHighestCardMap.remove(BaseCard.CardSuit.DIAMONDS);
                        allHighestCardMap.put(BaseCard.CardSuit.DIAMONDS, pCard);
                    }
                    break;

            }
		}
		return allHighestCardMap;
	}

	/**
	 * The resource key is the suit name, an underscore and cardNum, for example "hearts_5". An
	 * unmatched suit leaves the prefix empty.
	 */
	public static int getCardImageId(int cardNum, BaseCard.CardSuit suit) {
		String prefix = "";
        switch (suit) {
            case SPADES:
                prefix = "spades";
                break;
            case HEARTS:
                prefix = "hearts";
                break;
            case CLUBS:
                prefix = "clubs";
                break;
            case DIAMONDS:
                prefix = "diamonds";
                break;
            default:
                break;
        }
		String key = prefix + "_" + cardNum;
		return DrawableResources.CARD_RES_IDS_MAP_V3.get(key);
	}

	/**
	 * Ordinal 12 or above becomes resource number 1, and every other ordinal is shifted up by two,
	 * so ordinal 0 becomes 2 and ordinal 11 becomes 13.
	 */
	public static int convertCardOrdinalToResValue(int ordinal) {
		if (ordinal >= 12) {
			return 1;
		} else {
			return ordinal + 2;
		}
	}

	/**
	 * value will be in range 1 to 52, or -1 for an unknown suit
	 */
	public static int mapCardValueToServer(BaseCard baseCard) {
		// Each suit takes a block of 13 codes: spades 1 to 13, hearts 14 to 26, clubs 27 to 39 and
		// diamonds 40 to 52. Hearts with ordinal 0 gives 0 + 13 + 1 = 14.
		int serverValue = -1;
        if (baseCard.getSuitValue() == BaseCard.CardSuit.SPADES) {
            serverValue = baseCard.getCardValue().ordinal() + 1;
        } else if (baseCard.getSuitValue() == BaseCard.CardSuit.HEARTS) {
            serverValue = baseCard.getCardValue().ordinal() + 13 + 1;
        } else if (baseCard.getSuitValue() == BaseCard.CardSuit.CLUBS) {
            serverValue = baseCard.getCardValue().ordinal() + 26 + 1;
        } else if (baseCard.getSuitValue() == BaseCard.CardSuit.DIAMONDS) {
            serverValue = baseCard.getCardValue().ordinal() + 39 + 1;
        }
		return serverValue;
	}

	/**
	 * Returns [suitIndex, valueIndex] or null for a negative value. Adding suitIndex before taking
	 * mod 14 cancels the one-per-block offset, so 14 gives suit 1 and (14 + 1) % 14 - 1 = 0, and
	 * 52 gives suit 3 and (52 + 3) % 14 - 1 = 12. An input of 0 yields valueIndex -1, and values
	 * of 53 or more leave suitIndex at -1.
	 */
	public static List<Integer> getServerValueToCard(int value) {
		List<Integer> suitAndValue = new ArrayList<>();
		if (value < 0) {
			return null;
		}
		int suitIndex = -1;
		//	0 means spade
		if (value < 14) {
			suitIndex = 0;
		}
		//	1 means heart suit
		else if (value < 27) {
			suitIndex = 1;
		}
		//	2 means club suit
		else if (value < 40) {
			suitIndex = 2;
		}
		//	3 means diamond suit
		else if (value < 53) {
			suitIndex = 3;
		}

		//	 set the card suit
		suitAndValue.add(suitIndex);

		//	get the value from suit based on the suit
		int valueIndex = (value + suitIndex) % 14 - 1;
		suitAndValue.add(valueIndex);
		return suitAndValue;
	}

	/**
	 * Decodes the same way as getServerValueToCard, then indexes the enum arrays. It reverses
	 * mapCardValueToServer only if CardSuit declares its constants in the order spades, hearts,
	 * clubs, diamonds.
	 */
	public static BaseCard mapServerValueToCard(int value) {
		BaseCard baseCard = null;

		if (value < 0) {
			return null;
		}
		int suitIndex = -1;
		//	0 means spade
		if (value < 14) {
			suitIndex = 0;
		}
		//	1 means heart suit
		else if (value < 27) {
			suitIndex = 1;
		}
		//	2 means club suit
		else if (value < 40) {
			suitIndex = 2;
		}
		//	3 means diamond suit
		else if (value < 53) {
			suitIndex = 3;
		}
		//  get the value from suit based on the suit
		int valueIndex = (value + suitIndex) % 14 - 1;
		// Out-of-range codes such as 0 or 53 fail this check and return null instead of indexing
		// outside the enum arrays.
		if (suitIndex > -1 && suitIndex < BaseCard.CardSuit.values().length && valueIndex  > -1 && valueIndex < BaseCard.CardValue.values().length) {
			baseCard = new BaseCard(BaseCard.CardValue.values()[valueIndex], BaseCard.CardSuit.values()[suitIndex]);
		}
		return baseCard;
	}

	public static Card buildCard(BaseCard baseCard, Player.PlayerPosition playerPosition) {
		// The image id comes from converting the value ordinal to its resource number, then
		// looking it up together with the suit.
		return new Card(baseCard, getCardImageId(CardUtils.convertCardOrdinalToResValue(baseCard.getCardValue().ordinal()), baseCard.getSuitValue()));
	}

	/**
	 * Null arguments give null, as does a missing card; otherwise the first card whose suit and
	 * value both match is returned.
	 */
	public static Card findCard(List<Card> cards, BaseCard baseCard) {
		Card selectedCard = null;
		if (cards == null || baseCard == null) {
			return null;
		}
		for (Card card : cards) {
			BaseCard cardBaseCard = card.getBaseCard();
			if (baseCard.getCardValue() == cardBaseCard.getCardValue()
					&& baseCard.getSuitValue() == cardBaseCard.getSuitValue()) {
				selectedCard = card;
				break;
			}
		}
		return selectedCard;
	}

	/**
	 * Value equality that returns false, rather than throwing, when either card or its BaseCard is
	 * null.
	 */
	public static boolean isCardEqual(Card card, Card card1) {
		return (card != null && card1 != null && card.getBaseCard() != null && card1.getBaseCard() != null
				&& card.getBaseCard().getCardValue() == card1.getBaseCard().getCardValue() && card.getBaseCard()
				.getSuitValue() == card1.getBaseCard().getSuitValue());
	}

	/**
	 * Removes only the first entry that matches, directly from the list passed in, and returns
	 * that same list. Entries with a null BaseCard are skipped.
	 */
	public static List<PlayerSeqCard> removeCard(List<PlayerSeqCard> allCards, BaseCard glowCard) {
		int index = -1;
		for (int i = 0; i < allCards.size(); i++) {
			PlayerSeqCard playerSeqCard = allCards.get(i);
			if (playerSeqCard.getBaseCard() != null) {
				BaseCard baseCard = playerSeqCard.getBaseCard();
				if (glowCard.getCardValue() == baseCard.getCardValue()
						&& glowCard.getSuitValue() == baseCard.getSuitValue()) {
					index = i;
					break;
				}
			}
		}

		if (index >= 0) {
			allCards.remove(index);
		}
		return allCards;
	}

	/**
	 * A null list is ignored, and the same applies in showCards.
	 */
	public static void hideCards(List<Card> allCards) {
		if (allCards != null) {
			for (Card card : allCards) {
				card.setVisible(false);
			}
		}
	}

	public static void showCards(List<Card> allCards) {
		if (allCards != null) {
			for (Card card : allCards) {
				card.setVisible(true);
			}
		}
	}

	/**
	 * Positions 1 to 4 map to deal numbers 2 to 5; any other value, 0 included, gives 1.
	 */
	public static int convertPositionToDealNumber(int playerPosition) {
		int dealNumber = 1;
        switch (playerPosition) {
            case 1:
                dealNumber = 2;
                break;
            case 2:
                dealNumber = 3;
                break;
            case 3:
                dealNumber = 4;
                break;
            case 4:
                dealNumber = 5;
                break;
        }
		return dealNumber;
	}

	public static void printCards(List<Card> sequenceCards, String prefix) {
	}

	public static void printCard(String prefix, Card card) {
	}

	/**
	 * Returns 12 minus the ordinal for 0 to 12, so ordinal 3 gives 9; any other input gives 0.
	 */
	public static int mapCardSubscription(int ordinal) {
		switch (ordinal) {
			case 0:
				return 12;
			case 1:
				return 11;
			case 2:
				return 10;
			case 3:
				return 9;
			case 4:
				return 8;
			case 5:
				return 7;
			case 6:
				return 6;
			case 7:
				return 5;
			case 8:
				return 4;
			case 9:
				return 3;
			case 10:
				return 2;
			case 11:
				return 1;
			case 12:
				return 0;
		}
		return 0;
	}
}
