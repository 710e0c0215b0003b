/*
 * Handler for the card recharge form: 1 shows loading, 3 hides it, 2 submits the card, and 4
 * passes the network error string to access$2700.
 */
package com.norveza.activity;

import android.os.Bundle;
import android.os.Message;

import com.norveza.common.ListenerHandler;
import com.norveza.cont3.R;
import com.norveza.domain.params.DomainTag;

/**
 * 数据充值处理handler
 */
final class PayFormHandler extends ListenerHandler {

	/**
	 * activity宿主
	 */
	final PayFormActivity activity;

	/**
	 * @param pActivity 宿主
	 * @param domainTag 接口标识符
	 */
	PayFormHandler(PayFormActivity pActivity, DomainTag domainTag) {
	    super(domainTag);
		activity = pActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		Bundle bd = msg.getData();
		switch (msg.what) {
		case 1:
			activity.showLoading();
			break;
		case 2:
			// Card number and password come from the message's data Bundle under card_no and
			// card_pw. Pay mode, card type and amount are read from the activity when the message
			// is handled, not when it is sent.
			activity.payController.submitCard(bd.getString("card_no"), bd.getString("card_pw"),
					activity.payMode, activity.cardTypeChooser.getValue(), activity.amountChooser.getValue());
			break;
		case 3:
			activity.hideLoading();
			break;
		case 4:
			PayFormActivity.access$2700(activity, activity.getResources().getString(R.string.payform_net_erro));
			break;
		default:
			break;
		}
	}
}
