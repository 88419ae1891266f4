// Stand-in for Cardinal's 3-D Secure device SDK (cardinalmobilesdk, not served here); it authenticates nothing.
// Ties a challenge to the activity that shows it and to the receiver of its outcome.
package com.cardinalcommerce.cardinalmobilesdk.models;

import androidx.fragment.app.FragmentActivity;

import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver;

public class CardinalChallengeObserver {
    public final FragmentActivity activity;
    public final CardinalValidateReceiver receiver;

    public CardinalChallengeObserver(FragmentActivity activity, CardinalValidateReceiver receiver) {
        this.activity = activity;
        this.receiver = receiver;
    }
}
