/*
 * Stand-in for the library's subscription sheet and the app store's billing behind it: it shows
 * the offer, and a purchase answers "not paid" unless a test has called setStorePurchaseToken.
 */
package com.dynseolibrary.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dynseo.stimart.papy.R;
import com.dynseo.stimart.utils.SubscribeAndAddAccount;

/**
 * The subscription offer. Subscribe asks the store, hands its answer to SubscribeAndAddAccount
 * and shows whether the subscription is now active. backgroundDrawable (0 for none) is drawn
 * behind the offer.
 */
public class SubscriptionBottomSheet extends BottomSheetProvider {

    /** The purchase token the store answers with; null means "not paid". */
    private static String storePurchaseToken;

    public SubscriptionBottomSheet(Context context, SubscribeAndAddAccount subscribeAndAddAccount, int backgroundDrawable) {
        super(context, R.layout.dialog_subscription, R.id.dialog_root, BottomSheetDisplayType.DEFAULT_DISPLAYING);
        if (backgroundDrawable != 0) {
            findViewById(R.id.dialog_root).setBackgroundResource(backgroundDrawable);
        }
        TextView answer = findViewById(R.id.subscription_answer);
        findViewById(R.id.subscription_buy).setOnClickListener(view -> {
            boolean paid = subscribeAndAddAccount.onSubscriptionPurchase(storePurchaseToken);
            answer.setText(paid ? R.string.subscription_paid : R.string.subscription_not_paid);
            answer.setVisibility(View.VISIBLE);
        });
    }

    /** For tests only: makes the store answer "paid" with this token (null: "not paid" again). */
    public static void setStorePurchaseToken(String purchaseToken) {
        storePurchaseToken = purchaseToken;
    }
}
