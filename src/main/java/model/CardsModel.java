package model;

/**
 * The filters screen's content state.
 */
public class CardsModel {
}
