// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// The challenge screen's styles, which Braintree builds and passes on (as a Serializable in a Parcel); no challenge
// screen draws them.
package com.cardinalcommerce.shared.userinterfaces;

import com.cardinalcommerce.shared.models.enums.ButtonType;

import java.io.Serializable;

public class UiCustomization implements Serializable {
    public void setToolbarCustomization(ToolbarCustomization toolbarCustomization) {
    }

    public void setLabelCustomization(LabelCustomization labelCustomization) {
    }

    public void setTextBoxCustomization(TextBoxCustomization textBoxCustomization) {
    }

    public void setButtonCustomization(ButtonCustomization buttonCustomization, ButtonType buttonType) {
    }
}
