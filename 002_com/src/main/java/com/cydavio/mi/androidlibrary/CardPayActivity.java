/*
 * Collects a recharge card's number, password, face value and carrier, then submits a card payment
 * through MiCommplatform. The radio group keeps cardtype current. The pay button validates the
 * input and builds a CardBuyInfo. The SDK's result code is turned into a message on handler, which
 * shows a toast and closes the activity, so each reported outcome ends the screen.
 */
package com.cydavio.mi.androidlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnCardPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.CardType;

import java.util.UUID;

public class CardPayActivity extends Activity implements View.OnClickListener {

	/**
	 * Defaults to CMCC until the card_group listener sees a change; a checked id matching none of
	 * the three buttons leaves it unchanged.
	 */
	public CardType cardtype = CardType.CMCC;
	/**
	 * Built during activity construction, so it runs on that thread's Looper and the SDK callback
	 * posts here instead of touching views. Every message, including an unknown what value, ends
	 * with finish().
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				Toast.makeText(CardPayActivity.this, "购买成功，请稍后查询", Toast.LENGTH_SHORT).show();
				break;
			case 20000:
				// Only the 20000 message carries an object: obtainMessage(20000, code) below boxes
				// the failing result code as an Integer.
				int errorCode = (Integer)msg.obj;
				Toast.makeText(CardPayActivity.this, "购买失败:"+errorCode, Toast.LENGTH_LONG).show();
				break;
			case 40000:
				Toast.makeText(CardPayActivity.this, "您还没有登陆，请先登陆", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			finish();
		};
	};
	public EditText card_num_txt;
	public EditText card_pwd_txt;
	public EditText card_amount_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay2_activity);
		RadioGroup group=(RadioGroup)this.findViewById(R.id.card_group);
		//绑定一个匿名监听器
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int cid = group.getCheckedRadioButtonId();
				if (cid == R.id.card_radio0) {
					cardtype = CardType.CMCC;
				}else if (cid == R.id.card_radio1) {
					cardtype = CardType.UNICOM;
				}else if (cid == R.id.card_radio2) {
					cardtype = CardType.TELECOM;
				}
			}
		});
		
		card_num_txt = (EditText) findViewById(R.id.card_num_txt);
		card_pwd_txt = (EditText) findViewById(R.id.card_pwd_txt);
		card_amount_txt = (EditText) findViewById(R.id.card_amont_txt);
		Button btn = (Button)findViewById(R.id.pay_button);
		btn.setOnClickListener(this);
		Button btn1 = (Button)findViewById(R.id.close_czy_btn);
		btn1.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		int bid = view.getId();
		if (bid == R.id.pay_button) {
			if (cardtype == null) {
				return;
			}
			// Checks run in order: card number and password, then amount, then a zero value. Each
			// shows its own toast and leaves the activity open.
			if (TextUtils.isEmpty(card_num_txt.getText().toString()) || TextUtils.isEmpty(card_pwd_txt.getText().toString())) {
				Toast.makeText(this, "请输入卡号或密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(card_amount_txt.getText().toString())) {
				Toast.makeText(this, "请输入充值卡面额", Toast.LENGTH_SHORT).show();
				return;
			}
			int money = Integer.parseInt(card_amount_txt.getText().toString());
			if (money == 0) {
				Toast.makeText(this, "充值卡面额不能为0", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A random UUID gives each purchase its own order id; the extra field joins server and
			// user ids, e.g. "12|3456", both set by MISDKWrapper.NorlaTix.
			CardBuyInfo info = new CardBuyInfo(
					card_num_txt.getText().toString(),
					card_pwd_txt.getText().toString(),UUID.randomUUID().toString(),
					MISDKWrapper.game_id + "|"+ MISDKWrapper.user_id, cardtype, money);
			try {
				MiCommplatform.getInstance().miCardPay(this, info,
						new OnCardPayProcessListener() {
							@Override
							public void finishCardPayProcess(int code) {
								// Codes not listed here send nothing, so the activity stays open.
								// For example, -20003 becomes message 20000 and the toast
								// 购买失败:-20003 before finishing.
								switch (code) {
								case 0:
									handler.sendEmptyMessage(10000);// 充值成功
									break;

								case -20006:
								case -20005:
								case -20004:
								case -20003:
								case -20002:
								case -20001:
								case -20000:
								case -18003:
									handler.sendMessage(handler.obtainMessage(20000, code)); // 失败
									break;
								case -102:// 没有登陆
									handler.sendEmptyMessage(40000);
									break;
								default:
									break;
								}
							}
						});
			} catch (Exception e) {
				// A throw from miCardPay is only printed; no message is sent and the screen stays
				// open.
				e.printStackTrace();
			}
		}else if (bid == R.id.close_czy_btn) {
			// Cancelling makes no SDK call; it only toasts and closes.
			Toast.makeText(this, "取消购买", Toast.LENGTH_LONG).show();
			finish();
		}
	}

}
