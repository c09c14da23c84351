/*
 * Registered as an AIR function, but it does nothing and always returns null.
 */
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AlertFunction implements FREFunction {
	
	@Override  
    public FREObject call(FREContext context, FREObject[] args) {  
		return null;
	}
}
