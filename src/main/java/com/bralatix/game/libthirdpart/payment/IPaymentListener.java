/*
 * Callback taking a payment's status, payment type and extra data as a Bundle.
 */
package com.bralatix.game.libthirdpart.payment;

import android.os.Bundle;

public interface IPaymentListener {
	public void onPaymentFinished(int status,int payType,Bundle data);
}
