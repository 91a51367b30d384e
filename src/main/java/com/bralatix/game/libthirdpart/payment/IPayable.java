/*
 * Payment plug-in contract: pay receives a BuyInfo and an IPaymentListener, beside
 * unfinished-payment handling.
 */
package com.bralatix.game.libthirdpart.payment;

import com.bralatix.game.libthirdpart.IThirdPart;

public interface IPayable extends IThirdPart{

	public boolean handleUnfinishedPayment();
	
	public boolean pay(BuyInfo buyInfo,IPaymentListener listener);
	
	public String getExtendStr();
}
