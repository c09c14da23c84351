/*
 * Coin purchase screen built on the MiCommplatform online payment call. Each row's button stores
 * the chosen tier in mItem, shows the progress overlay and starts GetTradeThread, which requests
 * an order number over HTTP; PayHandler brings that result to the main thread, where startPay
 * hides the overlay and, for a non-empty order, opens the payment flow with this activity as
 * listener. finishPayProcess posts the outcome through the same handler so payCode can show a
 * toast. mItem and mHandler are the state shared between the click, the worker thread and the
 * callbacks.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sq.jni.jni;
import com.sq.sanguo.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SmspayActivity extends Activity implements OnPayProcessListener {

	/**
	 * Message kinds for PayHandler: a finished order request carries the order string in obj, a
	 * payment result carries its code in arg1.
	 */
	private static final int HANDLER_GET_TRADE = 0;
	private static final int HANDLER_PAY = 1;
    private PayHandler mHandler;
	
	private chargeitems[] items = null;
	/**
	 * Tier of the last tapped button; startPay reads its amount, so it is set before the trade
	 * thread starts.
	 */
	private chargeitems mItem = null;
	private RelativeLayout mProgressView;

	public SmspayActivity() 
	{

	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smspay);
		// create_item must run before setup_views, because the adapter's getCount reads
		// items.length.
		create_item();
		setup_views();
		showProgress(false);
		
		// Created on the main thread, so its messages are handled there; no purchase can start
		// earlier because clicks are only delivered after onCreate returns.
		mHandler = new PayHandler(this);
	}
		
	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
    
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the overlay is shown a request or payment is in progress, so back is ignored;
			// showProgress(false) sets INVISIBLE, which ends this block.
			if(findViewById(R.id.pay_progress).getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * 0, -18003 and -18004 map to the success, failure and cancel messages; any other code is
	 * shown as its number, so 7 appears as "7".
	 */
	protected void payCode(int code)
	{
		switch(code)
		{
		case 0:
			Toast.makeText(this, R.string.charge_success, Toast.LENGTH_SHORT).show();
			break;
		case -18003:
			Toast.makeText(this, R.string.charge_fail, Toast.LENGTH_SHORT).show();
			break;
		case -18004:
			Toast.makeText(this, R.string.charge_cancel, Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(this, ""+code, Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void startPay(String order)
	{
		showProgress(false);

		// An empty order means the request failed or had no ordersn; the overlay is hidden and
		// nothing else happens.
		if( order.length()>0 )
		{
			MiBuyInfoOnline miBuyInfo = new MiBuyInfoOnline();
			//设置订单id唯一标识
			miBuyInfo.setCpOrderId(order);
			//设置透传信息
			miBuyInfo.setCpUserInfo(order);
			// The tier's code is the amount passed as MiBi, e.g. the third row sends 10.
			miBuyInfo.setMiBi(mItem.code);

			try {
				//进入米币支付
				MiCommplatform.getInstance().miUniPayOnline(this, miBuyInfo, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finishPayProcess(int code)
	{
		// Routing the result through mHandler makes payCode and its toast run on the main thread
		// whatever thread delivers this callback.
		Message msg = new Message();
        msg.what = HANDLER_PAY;
        msg.arg1 = code;
		mHandler.sendMessage(msg);
	}
	
	static class PayHandler extends Handler
	{
		/**
		 * Held weakly so queued messages do not keep a finished activity from being collected.
		 */
		WeakReference<SmspayActivity> mActivity;
		
		PayHandler(SmspayActivity thiz)
		{
			mActivity = new WeakReference<SmspayActivity>(thiz);
		}
		
		@Override
        public void handleMessage(Message msg)
        {
			SmspayActivity thiz = mActivity.get();
			
            switch (msg.what)
            {
            case HANDLER_GET_TRADE:
            {
            	thiz.startPay((String)msg.obj);
            }
            break;
            case HANDLER_PAY:
            {
            	thiz.payCode(msg.arg1);
            }
            break;
            }
        }
        
	}

    private class GetTradeThread extends Thread 
    {
    	@Override
    	public void run()
    	{
    		super.run();
    		
    		// getOrderSN blocks on the HTTP request, so it runs here; only the handler message
    		// reaches the activity's UI.
    		String order = getOrderSN();
            mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_TRADE, order));
    	}
    }
    
	/**
	 * One purchase tier: product is the row label, code the amount handed to setMiBi.
	 */
	protected static class chargeitems
	{
		String product;
		int code;
	}
	
	protected void create_item()
	{
		// Five fixed tiers with amounts 1, 5, 10, 50 and 100.
		items = new chargeitems[5];
		items[0] = new chargeitems();
		items[0].code = 1;
		items[0].product = new String("10金币(1米币)");
		items[1] = new chargeitems();
		items[1].code = 5;
		items[1].product = new String("50金币(5米币)");
		items[2] = new chargeitems();
		items[2].code = 10;
		items[2].product = new String("100金币(10米币)");
		items[3] = new chargeitems();
		items[3].code = 50;
		items[3].product = new String("500金币(50米币)");
		items[4] = new chargeitems();
		items[4].code = 100;
		items[4].product = new String("1000金币(100米币)");
	}
	
	protected void setup_views()
	{
		ListView list = (ListView) findViewById(R.id.sms_payItem_list);
		// Only the per-row buttons start a purchase; no item listener is set on the list.
		list.setEnabled(false);
		list.setAdapter(new Adapter());
		mProgressView = (RelativeLayout) findViewById(R.id.pay_progress);
		
	}
	
	protected void showProgress(boolean show) {
		if(mProgressView != null) {
			mProgressView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	protected class Adapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return items.length;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view = convertView;
			// Rows are inflated only when no recycled view is passed in.
			if (view == null) {
				view = LayoutInflater.from(SmspayActivity.this).inflate(
						R.layout.item_row, null);
			}

			TextView label = (TextView) view.findViewById(R.id.sms_payItem_label);
			Button sms_charge = (Button) view.findViewById(R.id.sms_charge);
			
			label.setText(items[pos].product);

			// The tag carries the tier into the listener, so a recycled row view still buys what
			// it currently shows.
			sms_charge.setTag(items[pos]);
			sms_charge.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					chargeitems item = (chargeitems)view.getTag();
					mItem = item;
					showProgress(true);
					new GetTradeThread().start();
				}
			});
			
			return view;
		}
	}
	
	private static String getOrderSN()
	{
		String order = "";
		String strUrl = "http://plat.game.example/api/payment/create_trade.php?appid=YOUR_APP_ID&appkey=YOUR_APP_KEY&xml=1";
		strUrl += "&pid=com.softjoy.net.common&num=1";
		strUrl += "&sid="+jni.getServerID();
		strUrl += "&uid="+jni.getUserID();
		strUrl += "&paytype=xiaomi_pay";

		HttpClient client = new DefaultHttpClient();//声明开启客户端  
		HttpGet get = new HttpGet(strUrl);//根据指定地址进行创建请求

		try {
			HttpResponse resopose = client.execute(get);
			if(HttpStatus.SC_OK == resopose.getStatusLine().getStatusCode())
            {
				String xml = EntityUtils.toString(resopose.getEntity());
            	// Text before the first '<' is cut so the parser starts at the markup: "
            	// <r><ordersn>A1</ordersn></r>" becomes "<r><ordersn>A1</ordersn></r>" and yields
            	// "A1".
            	int index = xml.indexOf('<');
            	if( index>=0 )
            	{
            		xml = xml.substring(index);
            	}
            	boolean fOrder = false;
            	
            	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            	XmlPullParser xmlParser =  factory.newPullParser();
            	xmlParser.setInput(new StringReader(xml));
            	int evtType = xmlParser.getEventType();
            	while(evtType != XmlPullParser.END_DOCUMENT)
            	{
            		switch(evtType)
            		{
            		case XmlPullParser.START_TAG:
            			// The flag marks that the next text event belongs to ordersn; clearing it
            			// after one read keeps later text from overwriting the order.
            			if(xmlParser.getName().equals("ordersn")) fOrder = true;
            			break;
            		case XmlPullParser.TEXT:
            			if(fOrder) { order = xmlParser.getText(); fOrder = false;}
            			break;
            		}
            		evtType = xmlParser.next();
            	}
            }
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Stays empty on a non-200 status, any caught exception, or a reply without ordersn.
		return order;
	}

}
