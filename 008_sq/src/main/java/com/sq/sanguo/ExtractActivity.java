/*
 * Start-up gate that checks external storage and free internal space, copies game resources on
 * first run, then hands over to SanguoActivity. onCreate chooses between an error message, a
 * direct launch or the background copy; InitResource reports its outcome through nRet, which
 * onPostExecute and onKeyDown both read. Any failed check clears hasSDCard, after which keys are
 * no longer swallowed.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sq.Util.XmlFile;
import com.sq.sanguo.mi.R;

public class ExtractActivity extends Activity {

    private static final boolean InternalSDCard = false;
	private SharedPreferences mPrefs;
    /* Initial state */
    boolean hasSDCard = true;
    /**
     * 25165824 bytes is 24 MiB of free space required on the data partition.
     */
    private long LOW_STORAGE_THRESHOLD = 25165824;
    /**
     * Zero while the copy has succeeded or not yet failed; written by the background copy.
     */
    private int nRet = 0;
	TextView      TipText;
	ProgressBar   WaitingBar;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {    
    	super.onCreate(savedInstanceState);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    	                     WindowManager.LayoutParams.FLAG_FULLSCREEN); 
    	setContentView(R.layout.extract);
    	TipText = (TextView) findViewById(R.id.Extract_tip);
    	WaitingBar = (ProgressBar) findViewById(R.id.Extract_progressBar);

    	boolean fStorage = hasStorage();
    	String sPath = Environment.getExternalStorageDirectory().getPath();
    	// The resource path is set before hasResource and the copy run, so both use the same
    	// directory.
    	XmlFile.setSDCardPath( sPath + "/mjjmi_low/" );
    	if( fStorage )
    	{
    		if( hasEnoughStorage() )
    		{
                // Resources already present skip the copy and launch at once.
                if(XmlFile.hasResource( getBaseContext() ))
                {
                	toGame();
                }
                else
                {
                	new InitResource().execute();
                }
    		}
    		else
    		{
    			TipText.setText(R.string.Extract_low_storage);
    			TipText.setVisibility(View.VISIBLE);
    		}
    	}
    	else
    	{
    		TipText.setText(R.string.Extract_no_sacard);
    		TipText.setVisibility(View.VISIBLE);
    	}
    	
    }

    /**
     * Runs the copy off the UI thread; onPreExecute and onPostExecute run on the UI thread, so
     * views are only touched there.
     */
    private class InitResource extends AsyncTask<Integer, Integer, Integer> {
    	@Override
    	protected void onPreExecute() {
    		TipText.setVisibility(View.VISIBLE);
    		WaitingBar.setVisibility(View.VISIBLE);
    	}

    	@Override
        protected Integer doInBackground(Integer... ids) {
            // Any nonzero result from the copy shows the failure text instead of launching.
            nRet = XmlFile.copyResourceFile( ExtractActivity.this );
    		return 1;
    	}

    	@Override
    	protected void onPostExecute(final Integer result) {
    		WaitingBar.setVisibility(View.GONE);
    		if (nRet == 0) {
    			toGame();
    		} else {
    			toExtractFailed();
    		}
    	}
    }

    protected void toGame()
    {
    	TurnToSanguoActivity();
    }

    protected void TurnToSanguoActivity()
    {
	 	Intent intent = new Intent(this , SanguoActivity.class);
	 	this.startActivity(intent);
	 	// Finishing removes this screen from the back stack, so back from the game does not return
	 	// here.
	 	finish();
    }

    void toExtractFailed() {
    	TipText.setText(R.string.Extract_extract_fail);
    }
    
    private boolean hasStorage() {
        String state = Environment.getExternalStorageState();
        boolean fRet = false;
        // Only a mounted medium counts; unmounted and every other state show their own message and
        // clear hasSDCard.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
        	fRet = true;
        } else if( state.equals(Environment.MEDIA_UNMOUNTED)) {
        	TipText.setText(getString(R.string.Extract_sacard_unmounted));
        	hasSDCard = false;
        } else {
        	TipText.setText(getString(R.string.Extract_no_sacard));
        	hasSDCard = false;
        }
        return fRet;
    }

    private boolean hasEnoughStorage() {
    	String sPath = Environment.getDataDirectory().toString();
    	StatFs mStatFs = new StatFs(sPath);
    	// Casting before multiplying keeps the product in long: 5,000 available blocks of 4,096
    	// bytes give 20,480,000 bytes, under the threshold, so the low-storage text is shown.
    	long lTotlesize = (long)mStatFs.getAvailableBlocks() * mStatFs.getBlockSize();
    	if( lTotlesize<LOW_STORAGE_THRESHOLD )
    	{
    		TipText.setText(getString(R.string.Extract_low_storage));
    		TipText.setVisibility(View.VISIBLE);
    		hasSDCard = false;
    		return false;
    	}
    	else
    	{
    		return true;
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // While the checks passed and the copy has not failed, every key is swallowed so back
	    // cannot interrupt; after a failure keys reach the default handling.
	    if (hasSDCard && (0 == nRet)) {
	    	return true;
    	}
  
  	return super.onKeyDown(keyCode, event);
    }
    
    
}
