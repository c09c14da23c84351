/*
 * Base for the extension functions. call records the FREContext, and subclasses then report
 * results as JSON status events through dispatch, which depends on call having stored that context
 * first.
 */
package com.mi.gamesdk.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.app.kaoi.tools.ConstTool;

public class FREFunctionBase implements FREFunction {

	protected final String Init="InitBack";
	protected final String Login="LoginBack";
	protected final String Logout="LogoutBack";
	protected final String Pay="PayBack";
	protected final String Exit="ExitBack";
	/**
	 * Set by each call and read by later dispatches, including those from asynchronous SDK
	 * callbacks.
	 */
	protected FREContext m_context;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		ConstTool.Print("执行call.... args.size="+args.length);
		m_context=context;
		return null;
	}
	final public void dispatch(String status,String Msg,Boolean unReg)
	{
		// Msg is inserted raw as the "data" value, so it must already be JSON text: dispatch(Init,
		// "{\"succ\":true}") sends code "InitBack" with {"type":"InitBack","data":{"succ":true}}.
		Msg="{\"type\":\""+status+"\",\"data\":"+Msg+"}";
		ConstTool.Print(Msg);
		m_context.dispatchStatusEventAsync(status, Msg);
		if(unReg)
		{
			unRegiste();
		}
	}
	final public void dispatch(String status,String Msg)
	{
		dispatch(status,Msg,true);
	}
	
	final public void unRegiste(){
	}
	/**
	 * Returns null when FREObject creation throws FREWrongThreadException.
	 */
	final protected FREObject getFreObject(Boolean value){
		FREObject rst=null;
		try {
			rst=FREObject.newObject(value);
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return rst;
	}

	final protected FREObject getFreObject(){
		return getFreObject(true);
	}
}
