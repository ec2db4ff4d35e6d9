import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * @proposed protected
 * Triggers deferred specifically to Investigation Request business objecte type
 */
public class InvestigationRequestDefferedTriggers_mxJPO {
	/** logger*/
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
}
