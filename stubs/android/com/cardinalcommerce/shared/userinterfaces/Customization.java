// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// The text style of each part of the challenge screen, which Braintree sets and reads back; no challenge screen draws it.
package com.cardinalcommerce.shared.userinterfaces;

import java.io.Serializable;

public class Customization implements Serializable {
    private String textFontName;
    private String textColor;
    private int textFontSize;

    public String getTextFontName() {
        return textFontName;
    }

    public void setTextFontName(String textFontName) {
        this.textFontName = textFontName;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextFontSize() {
        return textFontSize;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }
}
