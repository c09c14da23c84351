/*
 * Renderer that drives the native engine from the GL thread: onSurfaceChanged creates it once and
 * reports every size, and onDrawFrame renders, ends the activity when the engine reports done, and
 * otherwise sleeps to pace frames. m_nTimeLast carries the previous frame's start between calls.
 */
package com.sq.render;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.sq.jni.jni;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer {

	private long m_nTimeLast;
	/**
	 * Guards nativeOnCreate so repeated surface changes only resize.
	 */
	boolean     m_bSurfaceCreate;

	private static final long NANOSECONDSPERSECOND = 1000000000L;
	private static final long NANOSECONDSPERMINISECOND = 1000000L;
	// about 1/36 of a second per frame
	private static long animationInterval = NANOSECONDSPERSECOND / 36;
	
	private Activity mActivity;

	public GLRender(Activity current)
	{
		m_nTimeLast = 0;
		m_bSurfaceCreate = false;

		mActivity = current;
	}
	
	public void setActiviey(Activity current)
	{
		mActivity = current;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) 
	{
		long now = System.nanoTime();
      	long interval = now - m_nTimeLast;

		int nExist = jni.nativeOnRender();
		int nStauts= jni.nativeGetStatus();
		
		if( nStauts!=0 || nExist!=0 )
		{
			mActivity.finish();
		}
		else
		{
	      	// Pacing example: the target is 27,777,777 ns; a frame 10,000,000 ns after the last
	      	// sleeps (17,777,777 * 2) / 1,000,000 = 35 ms, the integer division dropping the
	      	// remainder.
	      	if (interval < animationInterval)
	      	{
                try
                {
                    Thread.sleep((animationInterval - interval) * 2 / NANOSECONDSPERMINISECOND);
                }
                catch(Exception e)
                {
                }
            }
		}
		// now was taken before rendering, so the next interval spans this frame's render and
		// sleep.
		m_nTimeLast = now;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) 
	{
		Log.d("GLRender", "change width:" +w+",height:"+h);
		
		// Forces landscape: a 480x800 surface is passed on as 800x480.
		if( w < h )
		{
			int nTmp = w;
			w = h;
			h = nTmp;
		}
		
		if (!m_bSurfaceCreate) {
			jni.nativeOnCreate(w, h);
			m_bSurfaceCreate = true;
		}
		
		jni.nativeOnSize(w, h);
		// Resets the pacing clock so the first frame after a resize is not measured from zero or a
		// stale time.
		m_nTimeLast = System.nanoTime();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		Log.d("GLRender", "onSurfaceCreated" );
	}
	
}
