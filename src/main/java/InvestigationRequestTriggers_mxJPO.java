import com.dassault_systemes.enovia.investigationprocess.disposition.Disposition;
import com.dassault_systemes.enovia.investigationprocess.disposition.DispositionItem;
import com.dassault_systemes.enovia.investigationprocess.newservices.ENONewDispositionImpl;
import com.dassault_systemes.enovia.investigationprocess.newservices.ENONewScopeAnalysisImpl;
import com.dassault_systemes.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.dassault_systemes.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.dassault_systemes.enovia.investigationprocess.request.InvestigationRequest;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysisItem;
import com.dassault_systemes.enovia.investigationprocess.service.InvestigationRequestService;
import com.dassault_systemes.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.dassault_systemes.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.dassault_systemes.enovia.unifiedchange.changedata.ECMPerson;
import com.dassault_systemes.enovia.unifiedchange.ecmutils.ECMUtils;
import com.dassault_systemes.enovia.versioning.factory.VersioningFactory;
import com.dassault_systemes.enovia.versioning.interfaces.IRequestAddVersion;
import com.dassault_systemes.enovia.versioning.interfaces.IVersioningServices;
import com.dassault_systemes.enovia.versioning.util.ENOVersioningOptions;
import com.dassault_systemes.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.matrixone.apps.domain.util.MqlUtil;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.JPO;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * @proposed protected
 * Triggers to Investigation Request business objecte type
 */
public class InvestigationRequestTriggers_mxJPO {
	/** logger*/
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

		/**
		 *
		 * Trigger Investigation Request Ownership Change
		 * Check pre-conditions on ownership assignment of Investigation Request
		 * throw Exception if control breaks
		 */
		public int ownershipChangeActionIR(Context context, String[]args) throws Exception{
			// Trigger arguments are read by position: [0] object id, [1] former owner name, [2]
			// action. Fewer than three entries throws before anything is done.
			_log.trace("entering ownershipChangeActionIR for id {}, former owner: {} and action {}", new Object[] {args[0], args[1], args[2]});
			// Only the "owner" action, in any letter case, does work here. Every other action
			// returns 0 and leaves the object untouched.
			if(! args[2].equalsIgnoreCase("owner")){
				return 0;
			}
			String policy_sym = new BusinessObject( args[0]).select(context, "policy");
			_log.trace("policy : {}", policy_sym);

			// Objects under any other policy, or with no policy value, are passed through with 0.
			// Only "Investigation Request" objects go on.
			if(policy_sym == null || !policy_sym.equals("Investigation Request")){
				return 0;
			}
			InvestigationRequest ir = InvestigationRequest.loadExistingInvestigationRequest(context, args[0]);
			// This is the object's current owner. args[1] is treated as the former owner in the
			// ownership rows and the follower below.
			String owner = ir.getPeople(context).getOwner().getName();
			_log.trace("owner : {}", owner);
			String orga = ir.getOrganization();
			_log.trace("organization : {}", orga);
			String proj = ir.getProject();
			_log.trace("project : {}", proj);
			// The lock is taken before the leader check and before the ownership commands.
			ir.lockForUpdate(context);

			// owner as to be leader
			boolean isLeader = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, owner, orga, proj, false, false, false, true, true, false, false, false, false, false, false);
			// A non-leader owner aborts with an exception, so no ownership row or follower change
			// happens. With the flags given, the owner needs a leader-level role in the object's
			// organization and project.
			if(! isLeader){
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, ir.getPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.OnlyLeadersCanOwn"));
			}
			// cleaning former ownership of read access
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, ir.getPhysicalId(), "-", args[1] + "_PRJ", "Owner_Access", "read", "show");
			// assignement of new read access ownership
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true, ir.getPhysicalId(), "-", owner + "_PRJ", "Owner_Access", "read", "show");
			// former owner stays as follower
			ir.addNoCheckFollower(context, new ECMPerson(args[1]));
			// The stamp is refreshed after the ownership and follower changes. update() then
			// persists all of them.
			ir.updateRasciStamp(context);
			ir.update(context);

			_log.trace("ending ownershipChangeActionCR for id {}, former owner: {} and action {}", new Object[] {args[0], args[1], args[2]});
			return 0;
		}

		/**
		 *
		 * Trigger Investigation Request Delete Check
		 * Check pre-conditions on a delete action on an investigation request business object
		 * returns 1 and sends a notice if control breaks
		 */
		public int IRDeleteCheck(Context context, String[] args) throws Exception{
			_log.trace("entering IRDeleteCheck for id {}", args[0]);

			InvestigationRequest ir = InvestigationRequest.loadExistingInvestigationRequest(context, args[0]);
			// The loader is set before loadScopeAnalysis so that the scopes come with their
			// dispositions. The delete check can then see them.
			ir.setLoadScopeAnalysisWith(EnumSet.of(ScopeAnalysis.ScopeLoader.DISPOSITION));
			ir.loadScopeAnalysis(context);

			// A failed delete check is reported as a notice carrying the exception message and a
			// return of 1, not an exception. Exceptions from the loading above are not caught and
			// propagate.
			int returnValue =  0;
			try {
				ir.checkDeleteManagement(context);
			} catch (Exception e) {
				_log.trace("Catching exception : {}", e.getMessage());
				MqlUtil.mqlCommand(context, "notice $1", new String[] {e.getMessage()});
				returnValue = 1;
			}

			_log.trace("ending IRDeleteCheck for id {}", args[0]);
			return returnValue;
		}

		/**
		 *
		 * Trigger Investigation Request Delete Pre Process
		 * Apply side-effect on a delete action on an investigation request business object
		 * throw Exception if control breaks
		 */
		public int IRDeletePreProcess(Context context, String[] args) throws Exception{
			_log.trace("entering IR Delete PreProcess : {}", args[0]);

			InvestigationRequest ir = InvestigationRequest.loadExistingInvestigationRequest(context, args[0]);
			// Scopes are loaded with the default loader. No disposition loader is set here.
			ir.loadScopeAnalysis(context);
			ir.deleteNoCheckPreProcess(context);

			_log.trace("end IR Delete PreProcess : {}", args[0]);
			return 0;
		}

		/**
		 *
		 * Trigger Investigation Request Check Triggers
		 * Check transition pre-conditions on current promotion/demotion of a Investigation request business object
		 * throw Exception if control breaks
		 */
		public  int IRTransitionCheck(Context context, String[]args) throws Exception {
			_log.trace("IRTransitionCheck start: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});

			InvestigationRequest ir = InvestigationRequest.loadExistingInvestigationRequest(context, args[0]);

			// The sign of compareState, taken under the object's policy, picks the path: positive
			// runs the promotion checks, negative runs the demotion checks. Zero runs neither and
			// returns 0.
			int compare = ChangeMaturityServices.compareState(context, ir.getPolicy(), args[1], args[2]);
			if (compare > 0){
				// promotion
				ir.checkPromotionManagement(context);
			}
			else if (compare < 0){
				// demotion
				ir.checkDemotionManagement(context);
			}

			_log.trace("IRTransitionCheck end: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
			return 0;
		}

		/**
		 *
		 * Trigger Investigation Request Action Triggers
		 * Apply side-effects on current promotion/demotion of a Investigation Request business object
		 * throw Exception if control breaks
		 */
		public int IRTransitionAction(Context context, String[]args) throws Exception {
			_log.trace("IRTransitionAction start: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});

			InvestigationRequest ir = InvestigationRequest.loadExistingInvestigationRequest(context, args[0]);

			// The same sign rule as the check trigger applies. Equal states run no action.
			int compare = ChangeMaturityServices.compareState(context, ir.getPolicy(), args[1], args[2]);
			if (compare > 0){
				// promotion
				ir.performStateInitPromoteAction(context);
			}
			else if (compare < 0){
				// demotion
				ir.performStateInitDemoteAction(context);
			}

			_log.trace("IRTransitionAction end: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
			return 0;
		}

		/**
		 *
		 * Trigger scope Relationship Delete
		 * Does nothing, always returns 0
		 */
		public int SARelationshipDeleteAction(Context context, String[] args){
			return 0;
		}

		/**
		 *
		 * Trigger Scope Analysis Ownership Change
		 * Check pre-conditions on ownership assignment of Scope Analysis
		 * throw Exception if control breaks
		 */
		public int ownershipChangeActionScope(Context context, String[]args) throws Exception{
			_log.trace("entering ownershipChangeActionScope for id {}, former owner: {} and action {}", new Object[] {args[0], args[1], args[2]});
			if(! args[2].equalsIgnoreCase("owner")){
				return 0;
			}
			String policy_sym = new BusinessObject( args[0]).select(context, "policy");
			_log.trace("policy : {}", policy_sym);

			// Only "Scope Analysis" objects go on. A null or different policy returns 0.
			if(policy_sym == null || !policy_sym.equals("Scope Analysis")){
				return 0;
			}
			ScopeAnalysis scope = ScopeAnalysisItem.loadExistingScopeAnalysis(context, args[0]);
			// The ownership rows below are written on this holder request, not on the scope. The
			// access name embeds the scope physical id, so each scope keeps its own entry. For
			// example, scope id abc with former owner u1 removes u1_PRJ under Owner_abc_Access.
			InvestigationRequest ir = scope.getScopeHolder();
			String owner = scope.getPeople(context).getOwner().getName();
			_log.trace("owner : {}", owner);
			String orga = scope.getOrganization();
			_log.trace("organization : {}", orga);
			String proj = scope.getProject();
			_log.trace("project : {}", proj);
			scope.lockForUpdate(context);

			// owner as to be leader
			boolean isLeader = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, owner, orga, proj, false, false, false, true, true, false, false, false, false, false, false);
			// A non-leader aborts before the holder request's ownership rows are touched. The
			// scope lock is already taken at that point.
			if(! isLeader){
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, scope.getPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.OnlyLeadersCanOwn"));
			}
			// cleaning former ownership of read access
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, ir.getPhysicalId(), "-", args[1] + "_PRJ", "Owner_" + scope.getPhysicalId() + "_Access", "read", "show");
			// assignement of new read access ownership
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,ir.getPhysicalId() , "-", owner + "_PRJ", "Owner_" + scope.getPhysicalId() + "_Access", "read", "show");
			// former owner stays as follower
			scope.addNoCheckFollower(context, new ECMPerson(args[1]));
			scope.updateRasciStamp(context);
			scope.update(context);

			_log.trace("ending ownershipChangeActionScope for id {}, former owner: {} and action {}", new Object[] {args[0], args[1], args[2]});
			return 0;
		}

		/**
		 *
		 * Trigger Scope Analysis Delete Check
		 * Check pre-conditions on a delete action on an scope Scope Analysis Business Object
		 * returns 1 and sends a notice if control breaks
		 */
		public int SADeleteCheck(Context context, String[] args) throws Exception{
			_log.trace("entering SADeleteCheck for id {}", args[0]);
			ScopeAnalysis scope = ScopeAnalysisItem.loadExistingScopeAnalysis(context, args[0]);
			// Dispositions are loaded before the delete check so that the check can take them into
			// account.
			scope.loadDisposition(context);
			int returnValue =  0;

			try {
				scope.checkDeleteManagement(context);
			} catch (Exception e) {
				_log.trace("Catching exception : {}", e.getMessage());
				MqlUtil.mqlCommand(context, "notice $1", new String[] {e.getMessage()});
				returnValue = 1;
			}

			_log.trace("ending SADeleteCheck for id {}", args[0]);
			return returnValue;
		}
		/**
		 *
		 * Trigger Scope Analysis Delete Pre Process
		 * Apply side-effect on a delete action on an scope Analysis business object
		 * throw Exception if control breaks
		 */
		public int SADeletePreProcess(Context context, String[] args) throws Exception{
			_log.trace("entering SA Delete PreProcess : {}", args[0]);

			ScopeAnalysis scope = ScopeAnalysisItem.loadExistingScopeAnalysis(context, args[0]);
			_log.trace("scope pid : {}",scope.getPhysicalId());
			scope.deleteNoCheckPreProcess(context);

			_log.trace("end SA Delete PreProcess : {}", args[0]);
			return 0;
		}
/**
 		 *
 		 * Trigger Scope Analysis Check Triggers
		 * Check transition pre-conditions on current promotion/demotion of a Scope Analysis business object
 		 * throw Exception if control breaks
 		 */
 		public  int SATransitionCheck(Context context, String[]args) throws Exception {
 			_log.trace("SATransitionCheck start: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
 			ScopeAnalysis sa = ScopeAnalysisItem.loadExistingScopeAnalysis(context, args[0]);

 			// Positive means promotion, negative means demotion, zero does nothing.
 			int compare = ChangeMaturityServices.compareState(context, sa.getPolicy(), args[1], args[2]);
 			if (compare > 0){
 				// promotion
 				sa.checkPromotionManagement(context);
 			}
 			else if (compare < 0){
 				// demotion
 				sa.checkDemotionManagement(context);
 			}

 			_log.trace("SATransitionCheck end: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
 			return 0;
 		}


 		/**
 		 *
 		 * Trigger Scope Analysis Action Triggers
		 * Apply side-effects on current promotion/demotion of a Scope Analysis business object
 		 * throw Exception if control breaks
 		 */
 		public int SATransitionAction(Context context, String[]args) throws Exception {
 			_log.trace("SATransitionAction start: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
 			ScopeAnalysis sa = ScopeAnalysisItem.loadExistingScopeAnalysis(context, args[0]);

 			int compare = ChangeMaturityServices.compareState(context, sa.getPolicy(), args[1], args[2]);
 			if (compare > 0){
 				// promotion
 				sa.performStateInitPromoteAction(context);
 			}
 			else if (compare < 0){
 				// demotion
 				sa.performStateInitDemoteAction(context);
 			}

 			_log.trace("SATransitionAction end: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
 			return 0;
 		}

 		/**
 		 *
 		 * Trigger Disposition Ownership Change
 		 * Check pre-conditions on ownership assignment of Disposition
 		 * throw Exception if control breaks
 		 */
		public int ownershipChangeActionDisposition(Context context, String[]args) throws Exception{
			_log.trace("entering ownershipChangeActionDisposition for id {}, former owner: {} and action {}", new Object[] {args[0], args[1], args[2]});
			if(! args[2].equalsIgnoreCase("owner")){
				return 0;
			}
			String policy_sym = new BusinessObject( args[0]).select(context, "policy");
			_log.trace("policy : {}", policy_sym);

			if(policy_sym == null || !policy_sym.equals("Disposition")){
				return 0;
			}
			Disposition disposition = DispositionItem.loadExistingDisposition(context, args[0]);
			// Ownership rows go on the request two levels up: the disposition's holder scope, then
			// that scope's holder request. The access name embeds the disposition physical id, for
			// example Owner_d1_Access.
			InvestigationRequest ir = disposition.getDispositionHolder().getScopeHolder();
			String owner = disposition.getPeople(context).getOwner().getName();
			_log.trace("owner : {}", owner);
			String orga = disposition.getOrganization();
			_log.trace("organization : {}", orga);
			String proj = disposition.getProject();
			_log.trace("project : {}", proj);
			boolean isLeader = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context, owner, orga, proj, false, false, false, true, true, false, false, false, false, false, false);
			if(! isLeader){
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, disposition.getPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeRequest.Notice.OnlyLeadersCanOwn"));
			}
			// Here the lock is taken only after the leader check passes, so a rejected owner
			// leaves the disposition unlocked.
			disposition.lockForUpdate(context);
			// cleaning former ownership of read access
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true, ir.getPhysicalId(), "-", args[1] + "_PRJ", "Owner_" + disposition.getPhysicalId() + "_Access", "read", "show");
			// assignement of new read access ownership
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,ir.getPhysicalId() , "-", owner + "_PRJ", "Owner_" + disposition.getPhysicalId() + "_Access", "read", "show");
			// The former owner is kept as a follower, added without checks.
			disposition.addNoCheckFollower(context, new ECMPerson(args[1]));
			disposition.updateRasciStamp(context);
			disposition.update(context);

			_log.trace("ending ownershipChangeActionDisposition for id {}, former owner: {} and action {}", new Object[] {args[0], args[1], args[2]});
			return 0;
		}

 		/**
 		 *
 		 * Trigger Disposition Check Triggers
		 * Check transition pre-conditions on current promotion/demotion of a Disposition business object
 		 * throw Exception if control breaks
 		 */
 		public  int DSPTransitionCheck(Context context, String[]args) throws Exception {
 			_log.trace("DSPTransitionCheck start: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
 			Disposition dsp = DispositionItem.loadExistingDisposition(context, args[0]);

 			// Positive means promotion, negative means demotion, zero does nothing.
 			int compare = ChangeMaturityServices.compareState(context, dsp.getPolicy(), args[1], args[2]);
 			if (compare > 0){
 				// promotion
 				dsp.checkPromotionManagement(context);
 			}
 			else if (compare < 0){
 				// demotion
 				dsp.checkDemotionManagement(context);
 			}

 			_log.trace("DSPTransitionCheck end: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
 			return 0;
 		}


 		/**
 		 *
 		 * Trigger Disposition Action Triggers
		 * Apply side-effects on current promotion/demotion of a Disposition business object
 		 * throw Exception if control breaks
 		 */
 		public int DSPTransitionAction(Context context, String[]args) throws Exception {
 			_log.trace("DSPTransitionAction start: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
 			Disposition dsp = DispositionItem.loadExistingDisposition(context, args[0]);

 			int compare = ChangeMaturityServices.compareState(context, dsp.getPolicy(), args[1], args[2]);
 			if (compare > 0){
 				// promotion
 				dsp.performStateInitPromoteAction(context);
 			}
 			else if (compare < 0){
 				// demotion
 				dsp.performStateInitDemoteAction(context);
 			}

 			_log.trace("DSPTransitionAction end: objectId: {}, previousState: {}, currentState: {}", new Object[] {args[0], args[1], args[2]});
 			return 0;
 		}

		/**
 		 * Call by new DM-BO service newScope (bulk creation)
 		 * @param context
 		 * @param args == scope creation arguments object  (@see com.dassault_systemes.enovia.investigationprocess.newservices.ENONewScopeAnalysisImpl.ECMScopeCreationArguments)
 		 * <br>Used by bulk creation of ScopeAnalysis
 		 * @return
 		 * @exception Exception
 		 */
 		public int createScopeFromArguments(Context context, String[] args) throws Exception {
 			_log.trace("createScopeFromArguments JPO start");
 			// args must unpack to an ECMScopeCreationArguments. Any other packed type fails with a
 			// ClassCastException.
 			ENONewScopeAnalysisImpl.ECMScopeCreationArguments arguments = (ENONewScopeAnalysisImpl.ECMScopeCreationArguments)JPO.unpackArgs(args);
 			CreateParameters params = arguments.createParams;
 			_log.trace("parameters retrieved");
 			
 			// The creation runs through execFunctionWithTransactionData with "IRModeler" set to
 			// "TRUE", so the object is created with that transaction data in place.
 			BusinessObject bo = (BusinessObject) ECMUtils.execFunctionWithTransactionData(context, "IRModeler", "TRUE", () -> params.create(context));
 			_log.trace("object created");
 			
 			InvestigationRequest ir = arguments.ir;
 			ScopeAnalysis scope = ScopeAnalysisItem.loadExistingScopeAnalysis(context,ir, bo.getObjectId());
 			// The reported-against pointer is optional. When it is null, no link is added and the
 			// input stamp is left as is.
 			if(arguments.reportedAgainst != null) {
 				ReportedAgainst reportedAgainst = new ReportedAgainst(arguments.reportedAgainst);
 				// The pointer is validated first, because the add that follows does no check of
 				// its own.
 				scope.checkAddReportedAgainstValid(context, reportedAgainst);
 				scope.addNoCheckReportedAgainst(context, reportedAgainst);
 				scope.updateInputStamp(context);
 			}
 			
 			// The scope is attached to the request before the request's output stamp is refreshed.
 			// scope.update() then persists the scope.
 			ir.addNoCheckScopeAnalysis(context,scope);
 			_log.trace("object added to scope");
 			
 			ir.updateOutputStamp(context);
 			scope.update(context);
 			
 			// The created scope is handed back by storing it on the arguments object. The return
 			// value is always 0.
 			arguments.createdScope = scope;
 			_log.trace("createScopeFromArguments JPO end");
			return 0;
 		}
 		
 		/**
 		 * Call by new DM-BO service newDisposition (bulk creation)
 		 * @param context
 		 * @param args == disposition creation arguments object  (@see com.dassault_systemes.enovia.investigationprocess.newservices.ENONewDispositionImpl.ECMDispositionCreationArguments)
 		 * <br>Used by bulk creation of Disposition
 		 * @return
 		 * @exception Exception
 		 */
 		public int createDispositionFromArguments(Context context, String[] args) throws Exception {
 			_log.trace("createDispositionFromArguments JPO start");
 			// args must unpack to an ECMDispositionCreationArguments.
 			ENONewDispositionImpl.ECMDispositionCreationArguments arguments = (ENONewDispositionImpl.ECMDispositionCreationArguments)JPO.unpackArgs(args);
 			CreateParameters params = arguments.createParams;
 			_log.trace("parameters retrieved");
 			
 			BusinessObject bo = (BusinessObject) ECMUtils.execFunctionWithTransactionData(context, "IRModeler", "TRUE", () -> params.create(context));
 			_log.trace("object created");
 			
 			ScopeAnalysis scope = arguments.scope;
 			Disposition dsp = DispositionItem.loadExistingDisposition(context,scope, bo.getObjectId());
 			// The impacted-by pointer is optional. It is validated before the unchecked add, and
 			// only then is the input stamp refreshed.
 			if(arguments.impactedBy != null) {
 				ImpactedBy impactedBy = new ImpactedBy(arguments.impactedBy);
 				dsp.checkImpactedByValid(context,impactedBy);
 				dsp.addNoCheckImpactedBy(context,impactedBy);
 				dsp.updateInputStamp(context);
 			}
 			
 			// The disposition is attached to its scope before the scope's output stamp is
 			// refreshed.
 			scope.addNoCheckDisposition(context,dsp);
 			_log.trace("object added to scope");
 			
 			scope.updateOutputStamp(context);
 			dsp.update(context);
 			
 			// The created disposition is handed back on the arguments object.
 			arguments.createdDisposition = dsp;
 			_log.trace("createDispositionFromArguments JPO end");
 			return 0;
 		}
        
 		/**
 		 * Disposition new refine service
 		 * @param context
 		 * @param args == Disposition
 		 * @return
 		 * @exception Exception
 		 */
 		public int refineDispositionFromArguments(Context context, String[] args) throws Exception {
 			_log.trace("refineDispositionFromArguments JPO starts");
 			// args carries a single packed Disposition, the one being refined.
 			Disposition oldDisp = (Disposition)JPO.unpackArgs(args);

 			String oldDispId = oldDisp.getPhysicalId();

 			ScopeAnalysis dispositionHolder = oldDisp.getDispositionHolder();

 			IVersioningServices versioningService = VersioningFactory.getVersioningServices();

 			Map<String, ENOVersioningSemanticRelationType> semanticsOfVersions = new HashMap<>();
 			// The versioning maps are keyed by the old disposition's physical id. The old one is
 			// marked LAST in the version semantics.
 			semanticsOfVersions.put(oldDispId, ENOVersioningSemanticRelationType.LAST);

 			ENOVersioningOptions versioningOptions = new ENOVersioningOptions();
 			// Post treatment, file copy, configuration and initialization are all enabled for the
 			// new version.
 			versioningOptions.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_POST_TREATMENT, true);
 			versioningOptions.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, true);
 			versioningOptions.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_CONFIGURATION, true);
 			versioningOptions.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL, true);

 			IRequestAddVersion requestedNewVersion = versioningService.newRequestAddVersion("", semanticsOfVersions);

 			Map<String, IRequestAddVersion> addVersionsRequests = new HashMap<>();
 			addVersionsRequests.put(oldDispId, requestedNewVersion);

 			versioningService.addVersions(context, versioningOptions, addVersionsRequests);

 			// The new version id is read from the request only after addVersions has run.
 			String newDispositionId = requestedNewVersion.getNewVersionId();
 			_log.trace("newDispositionId : {}", newDispositionId);
 			// The new version is loaded under the same holder scope as the old one and attached to
 			// it.
 			Disposition newDisposition = DispositionItem.loadExistingDisposition(context, dispositionHolder, newDispositionId);
 			dispositionHolder.addNoCheckDisposition(context, newDisposition);

 			// The new disposition is initialized from the old one before update() persists it.
 			oldDisp.initializeRefinedDisposition(newDisposition);
 			dispositionHolder.updateOutputStamp(context);
 			newDisposition.update(context);
 			_log.trace("refineDispositionFromArguments JPO ends");
 			return 0;
 		}

 		/**
 		 * Duplicates impacted-by links for new versions
 		 * @param context
 		 * @param args == packed list of new versions
 		 * @exception Exception
 		 */
		@SuppressWarnings("unchecked")
		public void duplicateImpactedByForNewVersion(Context context, String[] args) throws Exception {
			_log.trace("duplicateImpactedByForNewVersion JPO starts");
			List newVersionsList = (List)JPO.unpackArgs(args);
			_log.trace("newVersionsList : {}", newVersionsList);
			// A null or empty list does nothing, and the end trace is not logged in that case.
			if (newVersionsList != null && !newVersionsList.isEmpty()){
				InvestigationRequestService service = new InvestigationRequestService();
				service.duplicateImpactedByForNewVersion(context, newVersionsList);
				_log.trace("duplicateImpactedByForNewVersion JPO ends");
			}
		}
}
