// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// The settings Braintree gives the SDK; nothing here uses them.
package com.cardinalcommerce.cardinalmobilesdk.models;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;
import com.cardinalcommerce.shared.userinterfaces.UiCustomization;

import org.json.JSONArray;

public class CardinalConfigurationParameters {
    public void setEnvironment(CardinalEnvironment environment) {
    }

    public void setRequestTimeout(int requestTimeout) {
    }

    public void setEnableDFSync(boolean enableDFSync) {
    }

    public void setUiType(CardinalUiType uiType) {
    }

    public void setRenderType(JSONArray renderType) {
    }

    public void setUICustomization(UiCustomization uiCustomization) {
    }
}
