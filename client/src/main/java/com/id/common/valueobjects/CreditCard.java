/*
 * Serializable holder for a card number, card type and expiry date, all stored as strings. Its
 * fields are private with getters only, so values are fixed once the three-argument constructor
 * has set them.
 */
package com.id.common.valueobjects;

import java.io.Serializable;

public class CreditCard implements Serializable {

    private String cardNumber;
    private String cardType;
    private String expiryDate;

    public CreditCard() {
    }

    public CreditCard(String cardNumber, String cardType, String expiryDate) {
        this.cardNumber = cardNumber;
        this.cardType = cardType;
        this.expiryDate = expiryDate;
    }

    public String getCardNumber(){
        return cardNumber;
    }

    public String getCardType(){
        return cardType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
