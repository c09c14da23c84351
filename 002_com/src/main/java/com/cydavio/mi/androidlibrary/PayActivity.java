/*
 * Lets the user pick or type a recharge amount and start an online payment for it through the
 * game-center SDK. The preset buttons in onClick write fixed amounts into amout_txt, which
 * setDigits limits to three unsigned digits. The submit button checks that text and sends an order
 * with a random order id. The SDK reports back through finishPayProcess, which maps result codes
 * onto handler message codes, and the handler shows a toast and closes the activity.
 */
package com.cydavio.mi.androidlibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.UUID;

public class PayActivity extends Activity implements View.OnClickListener,
		OnPayProcessListener {
	public EditText amout_txt;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 订单支付成功
			case 10000:
				Toast.makeText(PayActivity.this, "购买成功", Toast.LENGTH_SHORT)
						.show();
				break;
			// 取消订单
			case 20000:
				Toast.makeText(PayActivity.this, "取消购买", Toast.LENGTH_LONG)
						.show();
				break;
			// 订单支付失败
			case 30000:
				Toast.makeText(PayActivity.this, "购买失败", Toast.LENGTH_LONG)
						.show();
				break;
			// 订单正在支付中
			case 40000:
				Toast.makeText(PayActivity.this, "正在执行，不要重复操作", Toast.LENGTH_LONG)
						.show();
				break;
			// 用户没有登录异常
			case 50000:
				Toast.makeText(PayActivity.this, "您还没有登陆，请先登陆", Toast.LENGTH_LONG)
						.show();
				break;
			}
			PayActivity.this.finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.pay1_activity);
		Button btn1 = (Button) this.findViewById(R.id.pay_button);
		btn1.setOnClickListener(this);

		Button btn11 = (Button) this.findViewById(R.id.button2);
		btn11.setOnClickListener(this);

		Button btn12 = (Button) this.findViewById(R.id.button3);
		btn12.setOnClickListener(this);

		Button btn13 = (Button) this.findViewById(R.id.button4);
		btn13.setOnClickListener(this);

		Button btn14 = (Button) this.findViewById(R.id.button5);
		btn14.setOnClickListener(this);

		Button btn15 = (Button) this.findViewById(R.id.button6);
		btn15.setOnClickListener(this);

		Button btn16 = (Button) this.findViewById(R.id.button7);
		btn16.setOnClickListener(this);

		Button btn17 = (Button) this.findViewById(R.id.close_czy_btn);
		btn17.setOnClickListener(this);

		amout_txt = (EditText) this.findViewById(R.id.amount_txt);

		// Passing false rejects the decimal point, so the typed text parses as an int.
		setDigits(amout_txt, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.pay_button) {
			amout_txt.setText("10");

		} else if (id == R.id.button2) {
			amout_txt.setText("20");

		} else if (id == R.id.button3) {
			amout_txt.setText("50");
		} else if (id == R.id.button4) {
			amout_txt.setText("100");
		} else if (id == R.id.button5) {
			amout_txt.setText("200");
		} else if (id == R.id.button6) {
			amout_txt.setText("500");

		} else if (id == R.id.close_czy_btn) {
			Toast.makeText(PayActivity.this, "取消购买", Toast.LENGTH_LONG).show();
			finish();
		} else if (id == R.id.button7) {
			String money_ = amout_txt.getText().toString();
			// Empty text is checked before parseInt, which would throw on an empty string.
			if (TextUtils.isEmpty(money_)) {
				Toast.makeText(PayActivity.this, "请选择充值金额",
						Toast.LENGTH_SHORT).show();
			} else {
				// The three-character length filter caps the value at 999; "0" or "000" both reach
				// the zero check below.
				int money = Integer.parseInt(money_);
				if (money == 0) {
					Toast.makeText(PayActivity.this, "充值金额不能为0，请重新选择金额",
							Toast.LENGTH_SHORT).show();
				} else {
					MiBuyInfoOnline info = new MiBuyInfoOnline();
					// A new random id on each press makes every submit a separate order.
					info.setCpOrderId(UUID.randomUUID().toString());
					// The game id and user id are joined with "|" into one string.
					info.setCpUserInfo(MISDKWrapper.game_id + "|" + MISDKWrapper.user_id);
					info.setMiBi(money);
					try {
						// This activity is passed as the listener, so the outcome arrives in
						// finishPayProcess.
						MiCommplatform.getInstance().miUniPayOnline(
								PayActivity.this, info, this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void setDigits(EditText et, boolean bDecimal) {
		// Replaces any existing filters with a single length filter, then allows only unsigned
		// digits, plus a decimal point when bDecimal is true.
		int len = 3;
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(len);
		et.setFilters(fArray);
		et.setKeyListener(new DigitsKeyListener(false, bDecimal));

	}

	@Override
	public void finishPayProcess(int code) {
		Logger.error("code:"+code);
		// Only these listed codes send a message; any other code leaves the activity open with no
		// toast. Both -12 and -18004 count as a cancel.
		if (code == 0) {
			handler.sendEmptyMessage(10000);
		} else if (code == -12
				|| code == -18004) {
			handler.sendEmptyMessage(20000);

		} else if (code == -18003) {
			handler.sendEmptyMessage(30000);

		} else if (code == -18006) {
			handler.sendEmptyMessage(40000);
		} else if (code == -102) {
			handler.sendEmptyMessage(50000);
		}

	}

}
