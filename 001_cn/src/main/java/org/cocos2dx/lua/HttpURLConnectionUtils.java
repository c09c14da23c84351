/*
 * Fetches a URL's body as UTF-8 text, making up to tryCount attempts with 3 s connect and 5 s read
 * timeouts and a 500 ms pause after each unsuccessful one. An attempt succeeds only when isJson is
 * true and the trimmed body is enclosed in braces; with isJson false every attempt runs. The
 * trimmed body of the last read is returned, or an empty string if no attempt read a body or
 * tryCount is 0.
 */
package org.cocos2dx.lua;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLConnectionUtils {
	
	public static String getHttpContent(URL uri,int tryCount,boolean isJson) {
		String myString = "";
		HttpURLConnection ucon = null;				
		for (int j = 0; j < tryCount; j++) {
			try{
				try {
					// On the first attempt a failure here leaves ucon null, so the next call
					// throws and the outer catch ends that attempt.
					ucon = (HttpURLConnection) uri.openConnection();
				} catch (IOException ie) {
				}
				ucon.setConnectTimeout(3000);  
		        ucon.setReadTimeout(5000);  
		        ucon.setUseCaches(false);
		        ucon.setRequestProperty("Connection", "Keep-Alive");
		        ucon.connect();
				try {
					// Non-200 responses leave myString holding the previous attempt's body.
					if (ucon.getResponseCode() == HttpURLConnection.HTTP_OK) {							
						myString = getStreamAsString(ucon.getInputStream(),
								"UTF-8"); 
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}catch (Exception e){
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				e.printStackTrace(pw);
			}finally{
				if(ucon!=null)
					ucon.disconnect();		
			}
			
			// only a body wrapped in braces counts as a successful JSON read
			boolean getSuccess = false;
			myString = myString.trim();
	        int len = myString.length();
	        if (len > 0)	        	
	        	if(isJson && myString.charAt(len - 1) == '}'
	        			&& myString.charAt(0) == '{')
	        		getSuccess = true;    
			if(!getSuccess){
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
			}else
				break;
		}
		return myString;
	}
	
	private static String getStreamAsString(InputStream stream,
            String charset) throws IOException {
        try {
            Reader in = new BufferedReader(new InputStreamReader(stream,
                    charset));
            StringWriter out = new StringWriter();

            char[] chars = new char[256];
            // Reads 256-char chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(chars)) > 0;) {
                out.write(chars, 0, n);
            }

            return out.toString();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }
}
