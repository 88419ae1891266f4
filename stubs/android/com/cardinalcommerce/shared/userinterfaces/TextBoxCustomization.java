// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// The challenge screen's text box style, as Braintree's ThreeDSecureV2TextBoxCustomization sets and reads it.
package com.cardinalcommerce.shared.userinterfaces;

public class TextBoxCustomization extends Customization {
    private String borderColor;
    private int borderWidth;
    private int cornerRadius;

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
