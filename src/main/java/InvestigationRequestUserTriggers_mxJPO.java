import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * @proposed protected
 * Triggers extending users-side trigger management (customizable) for Investigation Request business objecte type
 */
public class InvestigationRequestUserTriggers_mxJPO {
	/** logger*/
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
}
