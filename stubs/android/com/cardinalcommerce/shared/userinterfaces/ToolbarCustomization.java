// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// The challenge screen's toolbar style, as Braintree's ThreeDSecureV2ToolbarCustomization sets and reads it.
package com.cardinalcommerce.shared.userinterfaces;

public class ToolbarCustomization extends Customization {
    private String backgroundColor;
    private String buttonText;
    private String headerText;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }
}
