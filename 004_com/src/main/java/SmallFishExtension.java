/*
 * Hands out a new SmallFishContext for every context request, whatever the extension id;
 * initialize and dispose do nothing, so all state lives in the contexts.
 */
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * AIR native extension entry for the SmallFish functions; each context created is a fresh SmallFishContext.
 */
public class SmallFishExtension implements FREExtension {

	@Override
	public FREContext createContext(String extId) {
		return new SmallFishContext();
	}

	@Override
	public void initialize() {
	}

	@Override
	public void dispose() {
	}
}
