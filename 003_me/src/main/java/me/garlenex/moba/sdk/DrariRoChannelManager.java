/*
 * A single client is created on the first getInstance call through a holder class, configured with
 * its listeners and then used by all callers. init switches the client to channel mode;
 * DrariRoHttpSDK calls it on each activity create and calls logoff on destroy. Every send,
 * log-level or logoff call is passed straight to the client.
 */
package me.garlenex.moba.sdk;

import com.mi.drariro.sdk.aidl.PacketData;
import com.mi.drariro.sdk.client.IEventListener;
import com.mi.drariro.sdk.client.IPacketListener;
import com.mi.drariro.sdk.client.DrariRoChannelClient;
import com.mi.drariro.sdk.client.DrariRoObserver;

import java.util.ArrayList;

import me.zyn.piling.Pile;

/**
 * Process-wide wrapper around one DrariRoChannelClient. The event, state and packet listeners
 * attached here ignore everything they receive.
 */
public class DrariRoChannelManager
{
	/**
	 * The only client, created in the constructor and never replaced.
	 */
	private DrariRoChannelClient mDrariRoChannelClient;
	
	private DrariRoChannelManager()
	{
		try
		{
			Pile.class.getName();
		}
		catch (Exception e)
		{
		}

		// The listener fields are instance initializers, which run before this constructor body,
		// so they are already non-null when attached below.
		mDrariRoChannelClient = new DrariRoChannelClient();

		mDrariRoChannelClient.setEventListener(eventListener);
		mDrariRoChannelClient.setDrariroStateObserver(stateObserver);
		mDrariRoChannelClient.setPacketListener(packetListener);
	}
	
	public static final DrariRoChannelManager getInstance()
	{
		// Loading the holder class creates the instance on first use, and JVM class initialization
		// makes that creation happen only once even across threads.
		return DrariRoChannelManagerHolder.INSTANCE;
	}
	
	public void init()
	{
		mDrariRoChannelClient.initUseChannelMode();
	}

	/**
	 * Blocks until the client returns; DrariRoHttpSDK calls it only from worker threads.
	 */
	public PacketData sendDataBySimpleChannel(PacketData paramPacketData, int paramInt)
	{
		return mDrariRoChannelClient.sendDataBySimpleChannel(paramPacketData, paramInt);
	}
	
	public void sendAsync(PacketData paramPacketData)
	{
		// Returns without a reply; anything the server pushes back reaches packetListener, which
		// drops it.
		mDrariRoChannelClient.sendAsync(paramPacketData);
	}
	
	public void setLevel(int level)
	{
		// DrariRoHttpSDK passes 63 here only when its debug flag is set.
		mDrariRoChannelClient.setDrariRoLogLevel(level);
	}
	
	public void logoff()
	{
		mDrariRoChannelClient.logoff();
	}
	
	IEventListener eventListener = new IEventListener()
	{
		{
			try
			{
				Pile.class.getName();
			}
			catch (Exception e)
			{
			}
		}

		@Override
		public void onEventGetServiceToken()
		{
        }
        
        @Override
        public void onEventServiceTokenExpired()
        {
        }
        
        @Override
        public void onEventShouldCheckUpdate()
        {
        	
        }

		@Override
		public void onEventInvalidPacket()
		{
        }

		@Override
		public void onEventKickedByServer(int type, long time, String message)
		{
		}
		
    };
	
	DrariRoObserver stateObserver = new DrariRoObserver()
	{
		{
			try
			{
				Pile.class.getName();
			}
			catch (Exception e)
			{
			}
		}

		@Override
		public void onServiceConnected(long codeServerTimeMS)
		{
		}

		@Override
		public void onSuicideTime(int number)
		{
		}

		@Override
		public void onServerStateUpdate(int oldState, int newState)
		{
		}

		@Override
		public void onInternalError(int severityLevel, String message)
		{
		}

		@Override
		public void onLoginStateUpdate(int loginState)
		{
		}
	};
	
	IPacketListener packetListener = new IPacketListener()
	{
		{
			try
			{
				Pile.class.getName();
			}
			catch (Exception e)
			{
			}
		}

		@Override
		public void onReceive(ArrayList<PacketData> paramArrayList)
		{

		}
	};
	
	private static class DrariRoChannelManagerHolder
    {  
        /**
         * Built when the holder class is first loaded, which getInstance triggers.
         */
        private static final DrariRoChannelManager INSTANCE = new DrariRoChannelManager();  

        private DrariRoChannelManagerHolder()
        {
            try
            {
                Pile.class.getName();
            }
            catch (Exception e)
            {
            }
        }
    }
}
