/*
 * Runs one scripted scenario through a set of investigation-process triggers, acting as the caller
 * that would normally fire them, and prints each trigger's return value and the resulting object
 * state. main sets up users, an investigation request, an item, two scope analyses and a
 * disposition, then steps through versioning, ownership changes, state transitions and deletions.
 * The helpers keep the caller's order: change then roll back on refusal, or check before acting.
 * Every step shares one static Context and triggers instance, so each step sees what earlier steps
 * left.
 */
import com.dassault_systemes.enovia.investigationprocess.InvestigationObject;
import com.dassault_systemes.enovia.investigationprocess.disposition.Disposition;
import com.dassault_systemes.enovia.investigationprocess.newservices.ENONewDispositionImpl.ECMDispositionCreationArguments;
import com.dassault_systemes.enovia.investigationprocess.newservices.ENONewScopeAnalysisImpl.ECMScopeCreationArguments;
import com.dassault_systemes.enovia.investigationprocess.request.InvestigationRequest;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;
import com.dassault_systemes.enovia.versioning.factory.VersioningFactory;
import com.dassault_systemes.enovia.versioning.interfaces.IRequestAddVersion;
import com.dassault_systemes.enovia.versioning.interfaces.IVersioningServices;
import com.dassault_systemes.enovia.versioning.util.ENOVersioningOptions;
import com.dassault_systemes.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.JPO;

/**
 * Plays the ENOVIA kernel's part on the platform's in-memory stand-in: fires each trigger of
 * InvestigationRequestTriggers_mxJPO the way the kernel would and prints what it returned and what it changed.
 */
public class InvestigationRequestExample {
	/**
	 * Common shape for every trigger method, so that method references with different names can be
	 * passed to the helpers. A void trigger needs a lambda adapter to fit it.
	 */
	interface Trigger {
		int fire(Context context, String[] args) throws Exception;
	}

	/**
	 * Shared by every step: it holds the role table, the objects map that delete removes from, and
	 * the notices printed after each deletion.
	 */
	static final Context context = new Context("alice", "Quality", "Recall");
	static final InvestigationRequestTriggers_mxJPO triggers = new InvestigationRequestTriggers_mxJPO();

	public static void main(String[] args) throws Exception {
		// Each key is a user followed by the two other values the Context was built with, and maps
		// to one role, so the later owner changes to bob and carol name users that have a role.
		context.roles.put(List.of("alice", "Quality", "Recall"), "Owner");
		context.roles.put(List.of("bob", "Quality", "Recall"), "Leader");
		context.roles.put(List.of("carol", "Quality", "Recall"), "Author");
		InvestigationRequest ir = (InvestigationRequest) new CreateParameters("Investigation Request", "IR-1", "Investigation Request").create(context);
		BusinessObject part = new CreateParameters("Part", "PART-1", "Part").create(context);
		System.out.println("alice created " + ir.name + " and the item " + part.name + " (id " + part.getObjectId() + ")");

		ScopeAnalysis scope = createScope(ir, "SA-1", part.getObjectId());
		ScopeAnalysis otherScope = createScope(ir, "SA-2", null);
		ECMDispositionCreationArguments dispositionArgs = new ECMDispositionCreationArguments();
		dispositionArgs.createParams = new CreateParameters("Disposition", "DSP-1", "Disposition");
		dispositionArgs.scope = scope;
		dispositionArgs.impactedBy = part.getObjectId();
		fire("createDispositionFromArguments", triggers::createDispositionFromArguments, JPO.packArgs(dispositionArgs));
		// The trigger fills createdDisposition on the same arguments object it received, so the
		// result is read back from there.
		Disposition disposition = dispositionArgs.createdDisposition;
		show(disposition);

		fire("refineDispositionFromArguments", triggers::refineDispositionFromArguments, JPO.packArgs(disposition));
		// Index 1 assumes the scope's first child is the original disposition and that the refined
		// version was appended after it.
		Disposition refined = (Disposition) scope.children.get(1);
		System.out.println("  new version " + refined.getObjectId() + " of " + refined.versionOf + " in " + scope.name + ": " + scope.children.size() + " dispositions");
		show(refined);

		IVersioningServices versioning = VersioningFactory.getVersioningServices();
		IRequestAddVersion request = versioning.newRequestAddVersion("B", Map.of(part.getObjectId(), ENOVersioningSemanticRelationType.LAST));
		versioning.addVersions(context, new ENOVersioningOptions(), Map.of(part.getObjectId(), request));
		System.out.println("the kernel made a new version of " + part.name + ": id " + request.getNewVersionId());
		// duplicateImpactedByForNewVersion returns nothing, so the lambda reports 0 on success. An
		// exception still shows up as -1 through fire.
		fire("duplicateImpactedByForNewVersion", (c, a) -> {
			triggers.duplicateImpactedByForNewVersion(c, a);
			return 0;
		}, JPO.packArgs(List.of(request.getNewVersionId())));
		show(disposition);
		show(refined);

		changeOwner("ownershipChangeActionIR", triggers::ownershipChangeActionIR, ir, "bob");
		changeOwner("ownershipChangeActionScope", triggers::ownershipChangeActionScope, scope, "carol");
		changeOwner("ownershipChangeActionDisposition", triggers::ownershipChangeActionDisposition, disposition, "bob");
		System.out.println("  ownership of " + ir.name + ": " + ir.ownership);

		transition(triggers::DSPTransitionCheck, triggers::DSPTransitionAction, disposition, "In Work");
		transition(triggers::SATransitionCheck, triggers::SATransitionAction, scope, "In Work");
		transition(triggers::SATransitionCheck, triggers::SATransitionAction, scope, "Complete");

		// Only the id is passed here. Removing otherScope then goes through its delete check and
		// pre-process.
		fire("SARelationshipDeleteAction", triggers::SARelationshipDeleteAction, otherScope.getObjectId());
		delete(triggers::SADeleteCheck, triggers::SADeletePreProcess, otherScope);
		delete(triggers::IRDeleteCheck, triggers::IRDeletePreProcess, ir);

		// Moving the request, and then its scope and disposition, back to Draft sets up a second
		// delete attempt under different states than the earlier one.
		transition(triggers::IRTransitionCheck, triggers::IRTransitionAction, ir, "In Work");
		transition(triggers::IRTransitionCheck, triggers::IRTransitionAction, ir, "Draft");
		transition(triggers::SATransitionCheck, triggers::SATransitionAction, scope, "Draft");
		transition(triggers::DSPTransitionCheck, triggers::DSPTransitionAction, disposition, "Draft");
		delete(triggers::IRDeleteCheck, triggers::IRDeletePreProcess, ir);
	}

	static ScopeAnalysis createScope(InvestigationRequest ir, String name, String reportedAgainst) throws Exception {
		ECMScopeCreationArguments scopeArgs = new ECMScopeCreationArguments();
		scopeArgs.createParams = new CreateParameters("Scope Analysis", name, "Scope Analysis");
		scopeArgs.ir = ir;
		scopeArgs.reportedAgainst = reportedAgainst;
		fire("createScopeFromArguments", triggers::createScopeFromArguments, JPO.packArgs(scopeArgs));
		show(scopeArgs.createdScope);
		return scopeArgs.createdScope;
	}

	/** the kernel changes the owner, then fires the action; a refusal rolls the change back */
	static void changeOwner(String job, Trigger action, InvestigationObject object, String owner) {
		// Kept so that the trigger receives the former owner and so that a refusal can restore it.
		String former = object.owner;
		object.owner = owner;
		// Example: alice hands IR-1 to bob. If the action throws, fire returns -1 and the owner
		// reverts to alice before show prints it.
		if (fire(job, action, object.getObjectId(), former, "owner") != 0) {
			object.owner = former;
		}
		show(object);
	}

	static void transition(Trigger check, Trigger action, InvestigationObject object, String to) {
		// The same array, holding the object id, then the current state, then the target state,
		// goes to both check and action. It is built before current changes, so the action still
		// receives the former state as its second argument.
		String[] args = {object.getObjectId(), object.current, to};
		System.out.println(object.name + ": " + object.current + " -> " + to);
		if (fire("  check", check, args) == 0) {
			object.current = to;
			fire("  action", action, args);
		}
		show(object);
	}

	static void delete(Trigger check, Trigger preProcess, InvestigationObject object) {
		System.out.println("delete " + object.name);
		// The && short-circuits: the pre-process runs only after a check that returns 0, and the
		// object leaves the objects map only when both return 0.
		if (fire("  check", check, object.getObjectId()) == 0 && fire("  pre-process", preProcess, object.getObjectId()) == 0) {
			context.objects.remove(object.getObjectId());
		}
		System.out.println("  notices: " + context.notices + "; in the database: " + context.objects.keySet());
	}

	/** fires a trigger and prints what it returned, or why it refused */
	static int fire(String job, Trigger trigger, String... args) {
		try {
			int result = trigger.fire(context, args);
			System.out.println(job + " returned " + result);
			return result;
		} catch (Exception e) {
			System.out.println(job + " refused: " + e.getMessage());
			// Returning -1 lets callers treat an exception like any other nonzero refusal.
			return -1;
		}
	}

	static void show(InvestigationObject object) {
		// Only dispositions and scope analyses have an extra linked item to print; other types add
		// nothing.
		String items = object instanceof Disposition disposition ? ", impacted by " + disposition.impactedBy
				: object instanceof ScopeAnalysis scope ? ", reported against " + scope.reportedAgainst : "";
		System.out.println("  " + object.type + " " + object.name + " (id " + object.getObjectId() + "): " + object.current + ", owner " + object.owner
				+ ", followers " + object.followers + ", history " + object.history + items);
	}
}
