/*
 * Bridges Unity game code to an in-app store SDK. Unity calls queryProducts, purchaseItem, Login
 * and restoreRequest, which either send SDK requests or start SDK activities. Every outcome goes
 * back as a JSON string passed to the method msgReceiver on the Unity object named at
 * construction. The constructor must run first: it captures the current Unity activity and stores
 * itself in s_Inst, which the static HandleActivityResult uses when the hosting activity forwards
 * its activity results. Each reply carries a "tag" naming the request (productlist, purchase,
 * transtat, restore) and a "ret" of "true" or "false".
 */
package com.ZallaVio.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import net.renvifen.hamiapps.sdk.SDKService;
import net.renvifen.hamiapps.sdk.StoreService;
import net.renvifen.hamiapps.sdk.UserService;
import net.renvifen.hamiapps.sdk.exception.AMNeedUpdateException;
import net.renvifen.hamiapps.sdk.exception.AMNotFoundException;
import net.renvifen.hamiapps.sdk.store.Product;
import net.renvifen.hamiapps.sdk.store.ProductRequest;
import net.renvifen.hamiapps.sdk.store.ProductRequestCallback;
import net.renvifen.hamiapps.sdk.store.RestoreRequest;
import net.renvifen.hamiapps.sdk.store.RestoreRequestCallback;
import net.renvifen.hamiapps.sdk.store.Transaction;
import net.renvifen.hamiapps.sdk.store.TransactionStateRequest;
import net.renvifen.hamiapps.sdk.store.TransactionStateRequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class hamiMarketMediator {

	private static final String TAG = "hami"; 
	/**
	 * These request codes are how _handleActivityResult tells login results from purchase results,
	 * so the hosting activity must pass them through unchanged.
	 */
	static final int REQUEST_CODE_LOGIN    = 23001;
	static final int REQUEST_CODE_PURCHASE = 23002;
	
	/**
	 * Holds the most recently constructed instance; a later construction redirects all forwarded
	 * activity results to the new instance.
	 */
	static hamiMarketMediator s_Inst = null ;
	private StoreService mStoreService;	
	private Activity mActivity = null;
	/**
	 * Collects the JSON entries reported by the product and restore callbacks; both callbacks
	 * write to the same list.
	 */
	private ArrayList<JSONObject> mListInfos = new ArrayList<JSONObject>();
	/**
	 * Name of the Unity GameObject that receives every reply through its msgReceiver method.
	 */
	private String  UnityHandler = "" ;
	
	public hamiMarketMediator(String UnityCaller){
	
		mActivity = UnityPlayer.currentActivity;		
		UnityHandler = UnityCaller ;
		s_Inst = this ;
		// Create the StoreService.
		mStoreService = new StoreService(mActivity);
	}
	
	// Query Products
	public void queryProducts ( String sProductID ){
		
		// Ids are split on commas without trimming, so "a,b" gives ["a", "b"] while "a, b" keeps
		// the leading space in " b".
		String lstProductID[] = sProductID.split(",");
		Log.d(TAG, "query Products");
		String sTag = "queryProduct";
		// The reply arrives asynchronously in MyProductRequestCallback, never as a return value
		// here.
		ProductRequest request = new ProductRequest(sTag, lstProductID);
		if (mStoreService != null) {
			mStoreService.sendProductRequest(request, new MyProductRequestCallback());
		}
	} 
	
	// Purchase 
	public void purchaseItem ( String productID ){
	
		
		Intent i = null;
		
        try {
            // Asks for a quantity of 1. If the market app is missing or outdated, the SDK throws,
            // the store page or update screen is shown instead, and i stays null so nothing is
            // launched.
            i = StoreService.getPurchaseIntent(mActivity, productID, 1);

        } catch (AMNotFoundException e) {
            e.printStackTrace();
            showHamiInMarket(false);
        } catch (AMNeedUpdateException e) {
            e.printStackTrace();
            showHamiInMarket(true);
        }

        if (i != null) {
            // The outcome returns through the activity's result handling into HandleActivityResult
            // with REQUEST_CODE_PURCHASE.
            mActivity.startActivityForResult(i, REQUEST_CODE_PURCHASE);
        }
	}
	
	// Login 
	public void Login ( ){
	
		try {
            // A login result is only logged in _handleActivityResult; Unity receives no message
            // for it.
            Intent i = UserService.getLoginIntent(mActivity);
            mActivity.startActivityForResult(i, REQUEST_CODE_LOGIN);
        } catch (AMNotFoundException e) {
            e.printStackTrace();
            showHamiInMarket(false);
        } catch (AMNeedUpdateException e) {
            e.printStackTrace();
            showHamiInMarket(true);
        }
	}
	
	
	public static boolean HandleActivityResult ( int requestCode, int resultCode, Intent data ){
	
		// Returns true only for a handled login or purchase, so the caller can process any other
		// request code itself.
		return s_Inst._handleActivityResult(requestCode, resultCode, data);
	}
	
	// On Activity Result for hamiApps
	public boolean _handleActivityResult ( int requestCode, int resultCode, Intent data ){
	
        // Extras are read before the request code is checked.
        Bundle bundle = data.getExtras();
        Transaction transaction;
        
        Log.d(TAG, "onActivityResult(), requestCode=" + requestCode);
        // Login
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "RESULT_OK");
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d(TAG, "RESULT_CANCELED");
            }
        }        
        // Purchase
        else if (requestCode == REQUEST_CODE_PURCHASE) {
            transaction = StoreService.getTransactionInfo(mActivity, bundle);
            // Without transaction info the method returns false and Unity receives no purchase
            // message.
            if (transaction == null) {
                return false;
            }
            // ret becomes "false" only on RESULT_CANCELED; any other result code keeps "true".
            String ret = "true";
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "RESULT_OK");
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d(TAG, "RESULT_CANCELED");
                ret = "false";
            }
            String msg = "交易明細 : \n";
            Log.d(TAG, "identifier=" + transaction.getIdentifier());
            Log.d(TAG, "productIdentifier=" + transaction.getProductIdentifier());
            Log.d(TAG, "quantity=" + transaction.getQuantity());
            Log.d(TAG, "receipt=" + transaction.getReceipt());
            Log.d(TAG, "date=" + transaction.getDate());
            Log.d(TAG, "refundDueDate=" + transaction.getRefundDueDate());
            
            // Collects the purchase fields sent to Unity under the tag "purchase".
            JSONObject jsrslt = new JSONObject();
            
            msg += transaction.getIdentifier() + "\n";
            msg += transaction.getProductIdentifier() + "\n";
            msg += transaction.getQuantity() + "\n";
            msg += transaction.getReceipt() + "\n";
            msg += transaction.getDate() + "\n";
            msg += transaction.getRefundDueDate();
            
            try {
            	jsrslt.put("ret", ret);            	
            	jsrslt.put("tag", "purchase");
            	jsrslt.put("tid", transaction.getIdentifier());
            	jsrslt.put("productID", transaction.getProductIdentifier());
            	jsrslt.put("quantity", transaction.getQuantity());
            	jsrslt.put("receipt", transaction.getReceipt());
            	jsrslt.put("date", transaction.getDate());
            	jsrslt.put("refundDueDate", transaction.getRefundDueDate());                
                
                // Query
                String tag = "queryTransaction";
                String tranID = transaction.getIdentifier();
                String signature = transaction.getReceipt();
                // The receipt is sent as the signature. The state answer arrives later in
                // MyTransactionStateRequestCallback as a separate "transtat" message.
                TransactionStateRequest request = new TransactionStateRequest(tag, tranID, signature);
                mStoreService.sendTransactionStateRequest(request, new MyTransactionStateRequestCallback());
            }
            catch (JSONException e) {
            	// If any put fails, the state query is skipped, but the partly filled JSON below
            	// is still sent.
            	Log.d(TAG, e.toString());
            }            
            // Sent for both successful and cancelled purchases.
            UnityPlayer.UnitySendMessage(UnityHandler, "msgReceiver", jsrslt.toString());
        }
        else {
            return false;
        }
	return true ;		
	
	}
	
	
	// Go Market
	public void showHamiInMarket ( boolean bUpdate ){
		
		// true (outdated SDK, or error code 3) opens the SDK update screen. false (missing SDK, or
		// error code 2) opens the download URL in a browser.
		if (bUpdate) {
        
			Intent updateIntent = SDKService.getUpdateAMIntent(mActivity);
            mActivity.startActivity(updateIntent);
        }
        else {
           
        	String url = SDKService.getAMDownloadURL(mActivity);
            
	        Uri uri   = Uri.parse(url);
	        Intent intent         = new Intent(Intent.ACTION_VIEW, uri);
	        intent.addCategory(Intent.CATEGORY_BROWSABLE);
            mActivity.startActivity(intent);
        }
		
	}


	/**
	 * Receives product query replies, possibly split across several batches.
	 */
	public class MyProductRequestCallback implements ProductRequestCallback {
		@Override
		public void onResult(String nonce, Product[] products, String[] invalidIdentifiers, boolean moreResults) {

	        Log.d(TAG, "onResult(), nonce=" + nonce);
	        
	        JSONArray jsarray = new JSONArray();
	        
	        if (products != null) {
	            
	        	// A batch with moreResults false replaces mListInfos with a fresh list before
	        	// adding its products; batches with moreResults true append to the current list.
	        	if (moreResults == false) {
	                mListInfos = new ArrayList<JSONObject>();
	            }
	            
	            for (int i = 0; i < products.length; i++) {
	            	
	                String id = products[i].getIdentifier();
	                String title = products[i].getTitle();
	                float price = products[i].getPrice();
	                
	                try {
	                	
	                	JSONObject info = new JSONObject();
	                
	                	info.put("id", 		id);
	                	info.put("title", 	title);
	                	info.put("price", 	price);
	                	
	                	// A product whose JSON fails to build is left out of both the array and
	                	// the list.
	                	jsarray.put(info);
	                	
		                mListInfos.add(info);
	                }
	                catch( JSONException e ){
	                	Log.d(TAG, e.toString());
	                }
	                
	            }
	        }
	        
	        JSONObject jsrslt = new JSONObject();
	        
	        try {
	        	jsrslt.put("ret", "true");
	    		jsrslt.put("tag", "productlist");
	    		jsrslt.put("data", jsarray);
	        }
	        catch ( JSONException e){
	        	Log.d(TAG,e.toString());
	        }
    		
    		// One message is sent per batch, with ret "true" even when products is null, in which
    		// case data is an empty array.
    		UnityPlayer.UnitySendMessage(UnityHandler, "msgReceiver", jsrslt.toString());

	        
	        // Invalid ids are only logged and never reported to Unity.
	        if (invalidIdentifiers != null) {
	        	
	            for (int i = 0; i < invalidIdentifiers.length; i++) {
	                Log.d(TAG, "invalidIdentifer[" + i + "]=" + invalidIdentifiers[i]);
	            }
	            return;
	        }
	    
	    }

		@Override
		public void onError(String nonce, int code) {
			
	        Log.d(TAG, "onError(), nonce=" + nonce + ", code=" + code);
	        
	        // Codes 2 and 3 mean the market app is missing or outdated; 3 asks for an update.
	        if (code == 3 || code == 2) {
	        	showHamiInMarket(code == 3);
	        }
	        
	        // Every error reports ret "false" with tag productlist and no error code.
	        JSONObject jsrslt = new JSONObject();
	        
	        try {
	        	jsrslt.put("ret", "false");
	    		jsrslt.put("tag", "productlist");
	        }
	        catch ( JSONException e){
	        	Log.d(TAG,e.toString());
	        }
    		
    		UnityPlayer.UnitySendMessage(UnityHandler, "msgReceiver", jsrslt.toString());
		
		}

	}

	 // Implementation of a RestoreRequestCallback.
    public class MyRestoreRequestCallback implements RestoreRequestCallback {
        /**
         * Unlike the product callback, a null transactions array sends nothing to Unity.
         */
        @Override
        public void onResult(String nonce, Transaction[] transactions, boolean moreResults) {
            Log.d(TAG, "onResult(), nonce=" + nonce);
            JSONArray jsTranList = new JSONArray();
 
            if (transactions != null) {
                // Same batching rule as the product callback: a batch with moreResults false
                // starts a fresh list.
                if (moreResults == false) {
                    mListInfos = new ArrayList<JSONObject>();
                }
                for (int i = 0; i < transactions.length; i++) {
                    String productIdentifier = transactions[i].getProductIdentifier();
                    int quantity = transactions[i].getQuantity();
                    String refundDueDate = transactions[i].getRefundDueDate();

                    JSONObject info = new JSONObject();
                    try {
                    	info.put("quantity", quantity) ;
	                    info.put("productID", productIdentifier);
	                    info.put("refundDueDate", refundDueDate);                    	
                    }
                    catch ( JSONException e ){
                    	Log.d(TAG, e.toString());
                    }
                    
                    // The entry is added even if a put failed, so it may be missing fields.
                    jsTranList.put(info);
                    mListInfos.add(info);
                }
               
                // Pass List to Unity
                JSONObject jsrslt = new JSONObject();
		        
		        try {
		    		jsrslt.put("ret", "true");
		        	jsrslt.put("tag", "restore");
		    		jsrslt.put("data", jsTranList);
		        }
		        catch ( JSONException e){
		        	Log.d(TAG,e.toString());
		        }
	    		
	    		UnityPlayer.UnitySendMessage(UnityHandler, "msgReceiver", jsrslt.toString());
            }
        }
 
        @Override
        public void onError(String nonce, int code) {
            // Errors trigger the same market prompt as the product callback and report tag
            // "restore" with ret "false".
            Log.d(TAG, "onError(), nonce=" + nonce + ", code=" + code);
 
            if (code == 3 || code == 2) {
                showHamiInMarket(code == 3);
            }
 
            // Pass error to Unity
            JSONObject jsrslt = new JSONObject();
	        
	        try {
	        	jsrslt.put("ret", "false");            	
	    		jsrslt.put("tag", "restore");	            
	        }
	        catch ( JSONException e){
	         	Log.d(TAG,e.toString());
	        }
    		
    		UnityPlayer.UnitySendMessage(UnityHandler, "msgReceiver", jsrslt.toString());
        }
    }
 
    // Implementation of a TransactionStateRequestCallback.
    public class MyTransactionStateRequestCallback implements TransactionStateRequestCallback {
        @Override
        public void onResult(String nonce, int state) {
            Log.d(TAG, "onResult(), nonce=" + nonce + ", state=" + state);
 
            String msg = null;
            
            // Only states 0 to 3 have a text. Any other state leaves msg null, and org.json's put
            // with a null value drops the "msg" key.
            switch (state) {
            case 0:
                msg = "STATE_UNKNOWN: 未知的狀態";
                break;
            case 1:
                msg = "STATE_VALID: 有效的狀態";
                break;
            case 2:
                msg = "STATE_INVALID: 無效的狀態";
                break;
            case 3:
                msg = "STATE_REFUNDED: 已被refunded，屬於無效狀態的集合";
                break;
            }
            
            // Pass Msg to Unity
            JSONObject jsrslt = new JSONObject();
	        
	        try {	        	
	        	jsrslt.put("tag", "transtat");
	        	jsrslt.put("state", state);
	        	jsrslt.put("msg", msg);
	    		// ret is "true" for every state, including invalid and refunded, so Unity must
	    		// check "state" itself.
	    		jsrslt.put("ret", "true");	            
	        }
	        catch ( JSONException e){
	        	Log.d(TAG,e.toString());
	        }
    		
    		UnityPlayer.UnitySendMessage(UnityHandler, "msgReceiver", jsrslt.toString());
      
            
        }
 
        @Override
        public void onError(String nonce, int code) {
            Log.d(TAG, "onError(), nonce=" + nonce + ", code=" + code);
 
            if (code == 3 || code == 2) {
                showHamiInMarket(code == 3);
            }
 
            // Pass error to Unity
            JSONObject jsrslt = new JSONObject();
	        
	        try {	        	
	        	jsrslt.put("tag", "transtat");
	        	// Unlike the other error replies, this one includes the numeric error code.
	        	jsrslt.put("code", code);
	    		jsrslt.put("ret", "false");	            
	        }
	        catch ( JSONException e){
	        	Log.d(TAG,e.toString());
	        }
    		
    		UnityPlayer.UnitySendMessage(UnityHandler, "msgReceiver", jsrslt.toString());
        }
    }
    
    
    // Restore
 	public void restoreRequest ( ){

         // The restore reply arrives asynchronously in MyRestoreRequestCallback as a "restore"
         // message.
         RestoreRequest request = new RestoreRequest("hami");
         if (mStoreService != null) {
             mStoreService.sendRestoreRequest(request, new MyRestoreRequestCallback());
         }

 	}
    
}
