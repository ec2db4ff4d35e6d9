/*
 * Tests the InvestigationRequestTriggers_mxJPO trigger methods by calling them with the argument
 * arrays the kernel passes, against objects kept in the Context's in-memory database. Before each
 * test there are three users with different roles and an Investigation Request holding one Scope
 * Analysis, which holds one Disposition, both pointing at one Part. The changeOwner and transition
 * helpers reproduce the kernel's order of calls around a trigger. The creation helpers pack an
 * argument object with JPO.packArgs and read the created object back from its createdScope or
 * createdDisposition field.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dassault_systemes.enovia.investigationprocess.InvestigationObject;
import com.dassault_systemes.enovia.investigationprocess.disposition.Disposition;
import com.dassault_systemes.enovia.investigationprocess.newservices.ENONewDispositionImpl.ECMDispositionCreationArguments;
import com.dassault_systemes.enovia.investigationprocess.newservices.ENONewScopeAnalysisImpl.ECMScopeCreationArguments;
import com.dassault_systemes.enovia.investigationprocess.request.InvestigationRequest;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;

import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.JPO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Fires the triggers as the kernel does, on objects in the platform's in-memory stand-in. */
class InvestigationRequestTriggersTest {
	/**
	 * Has the signature of the trigger methods, so method references such as
	 * triggers::IRTransitionCheck can be handed to the helpers; the tests expect 0 on success.
	 */
	interface Trigger {
		int fire(Context context, String[] args) throws Exception;
	}

	/**
	 * alice is the session user, so every object created through this context starts owned by
	 * alice.
	 */
	final Context context = new Context("alice", "Quality", "Recall");
	final InvestigationRequestTriggers_mxJPO triggers = new InvestigationRequestTriggers_mxJPO();
	/**
	 * JUnit creates a new test instance for each test method, so these fields and the context's
	 * database start fresh every time.
	 */
	InvestigationRequest ir;
	BusinessObject part;
	ScopeAnalysis scope;
	Disposition disposition;

	@BeforeEach
	void createObjects() throws Exception {
		// Roles are looked up by (person, organization, project); carol's Author role is the one
		// the ownership test expects to be refused.
		context.roles.put(List.of("alice", "Quality", "Recall"), "Owner");
		context.roles.put(List.of("bob", "Quality", "Recall"), "Leader");
		context.roles.put(List.of("carol", "Quality", "Recall"), "Author");
		ir = (InvestigationRequest) new CreateParameters("Investigation Request", "IR", "Investigation Request").create(context);
		part = new CreateParameters("Part", "PART", "Part").create(context);
		// The scope must exist before the disposition, because createDisposition reads the scope
		// field.
		scope = createScope(part.getObjectId());
		disposition = createDisposition(part.getObjectId());
	}

	ScopeAnalysis createScope(String reportedAgainst) throws Exception {
		ECMScopeCreationArguments args = new ECMScopeCreationArguments();
		args.createParams = new CreateParameters("Scope Analysis", "SA", "Scope Analysis");
		args.ir = ir;
		args.reportedAgainst = reportedAgainst;
		// 0 is the trigger's success status; any other value fails here, before the created scope
		// is read back.
		assertEquals(0, triggers.createScopeFromArguments(context, JPO.packArgs(args)));
		return args.createdScope;
	}

	Disposition createDisposition(String impactedBy) throws Exception {
		ECMDispositionCreationArguments args = new ECMDispositionCreationArguments();
		args.createParams = new CreateParameters("Disposition", "DSP", "Disposition");
		args.scope = scope;
		args.impactedBy = impactedBy;
		assertEquals(0, triggers.createDispositionFromArguments(context, JPO.packArgs(args)));
		return args.createdDisposition;
	}

	/** the kernel changes the owner, then fires the action */
	int changeOwner(Trigger action, InvestigationObject object, String owner) throws Exception {
		// The former owner is read before the overwrite, because it is passed as args[1] with
		// "owner" as the changed attribute.
		String former = object.owner;
		object.owner = owner;
		return action.fire(context, new String[] {object.getObjectId(), former, "owner"});
	}

	/** the kernel fires the check, changes the state, then fires the action */
	void transition(Trigger check, Trigger action, InvestigationObject object, String to) throws Exception {
		// The array is built once, before the state moves, so the check and the action both
		// receive the old state as args[1] and the target as args[2].
		String[] args = {object.getObjectId(), object.current, to};
		assertEquals(0, check.fire(context, args));
		object.current = to;
		assertEquals(0, action.fire(context, args));
	}

	@Test
	void ownerChangeOfAnInvestigationRequest() throws Exception {
		// Two calls are expected to change nothing: one where a different attribute changed, and
		// one on a scope id.
		assertEquals(0, triggers.ownershipChangeActionIR(context, new String[] {ir.getObjectId(), "alice", "name"}));
		assertEquals(0, triggers.ownershipChangeActionIR(context, new String[] {scope.getObjectId(), "alice", "owner"}));
		assertTrue(ir.followers.isEmpty() && ir.ownership.isEmpty());

		// carol holds only Author, so the action throws. changeOwner had already set the owner, so
		// the next line puts alice back.
		Exception refused = assertThrows(Exception.class, () -> changeOwner(triggers::ownershipChangeActionIR, ir, "carol"));
		assertEquals("Only a Leader or an Owner can own IR", refused.getMessage());
		ir.owner = "alice";

		assertEquals(0, changeOwner(triggers::ownershipChangeActionIR, ir, "bob"));
		assertEquals(0, changeOwner(triggers::ownershipChangeActionIR, ir, "alice"));
		// After alice to bob and back to alice, one ownership entry is expected, for the current
		// owner, and each former owner (alice, then bob) is expected to remain a follower.
		assertEquals(Set.of("- alice_PRJ for Owner_Access as read,show"), ir.ownership);
		assertEquals(Set.of("alice", "bob"), ir.followers);
	}

	@Test
	void ownerChangeOfAScopeGrantsReadingItsRequest() throws Exception {
		assertEquals(0, changeOwner(triggers::ownershipChangeActionScope, scope, "bob"));
		// A scope's new owner is expected to get read access on the holding request. The scope id
		// in the entry keeps the grants of different children apart.
		assertEquals(Set.of("- bob_PRJ for Owner_" + scope.getObjectId() + "_Access as read,show"), ir.ownership);
		assertEquals(Set.of("alice"), scope.followers);
	}

	@Test
	void ownerChangeOfADispositionGrantsReadingItsRequest() throws Exception {
		assertEquals(0, changeOwner(triggers::ownershipChangeActionDisposition, disposition, "bob"));
		assertEquals(Set.of("- bob_PRJ for Owner_" + disposition.getObjectId() + "_Access as read,show"), ir.ownership);
		assertEquals(Set.of("alice"), disposition.followers);
	}

	@Test
	void deleteOfAnInvestigationRequest() throws Exception {
		String[] args = {ir.getObjectId()};
		disposition.current = "In Work";
		// A Disposition two levels below the request blocks the deletion. The check is expected to
		// return 1 and post a notice rather than throw.
		assertEquals(1, triggers.IRDeleteCheck(context, args));
		assertEquals(List.of("DSP is in state In Work: all must be in their first state to be deleted"), context.notices);

		disposition.current = "Draft";
		assertEquals(0, triggers.IRDeleteCheck(context, args));
		assertEquals(0, triggers.IRDeletePreProcess(context, args));
		// The pre-process is expected to remove the scope and disposition but leave the request
		// itself, and the unrelated part, in the database.
		assertEquals(Set.of(ir.getObjectId(), part.getObjectId()), context.objects.keySet());
	}

	@Test
	void deleteOfAScope() throws Exception {
		String[] args = {scope.getObjectId()};
		assertEquals(0, triggers.SADeleteCheck(context, args));
		assertEquals(0, triggers.SADeletePreProcess(context, args));
		// Deleting a scope is expected to detach it from the request and remove only its
		// disposition.
		assertTrue(ir.children.isEmpty());
		assertEquals(Set.of(ir.getObjectId(), part.getObjectId(), scope.getObjectId()), context.objects.keySet());
	}

	@Test
	void scopeRelationshipDeleteDoesNothing() {
		assertEquals(0, triggers.SARelationshipDeleteAction(context, new String[] {scope.getObjectId()}));
	}

	@Test
	void transitionsOfAnInvestigationRequest() throws Exception {
		transition(triggers::IRTransitionCheck, triggers::IRTransitionAction, ir, "In Work");
		// Firing the same In Work to In Work transition again is expected to add no second history
		// entry.
		transition(triggers::IRTransitionCheck, triggers::IRTransitionAction, ir, "In Work");
		assertEquals(List.of("promoted to In Work"), ir.history);

		// Complete is the last state and the scope is still Draft, so the check throws before
		// current is set. The request therefore stays In Work and can then be demoted.
		Exception refused = assertThrows(Exception.class, () -> transition(triggers::IRTransitionCheck, triggers::IRTransitionAction, ir, "Complete"));
		assertEquals("SA is in state Draft: IR cannot be promoted to its last state", refused.getMessage());
		transition(triggers::IRTransitionCheck, triggers::IRTransitionAction, ir, "Draft");
		assertEquals(List.of("promoted to In Work", "demoted to Draft"), ir.history);
	}

	@Test
	void transitionsOfAScope() throws Exception {
		transition(triggers::SATransitionCheck, triggers::SATransitionAction, scope, "In Work");
		assertEquals(List.of("promoted to In Work"), scope.history);

		// Once the holding request is in its last state, a scope is expected to refuse demotion.
		ir.current = "Complete";
		Exception refused = assertThrows(Exception.class, () -> transition(triggers::SATransitionCheck, triggers::SATransitionAction, scope, "Draft"));
		assertEquals("IR is in state Complete: SA cannot be demoted", refused.getMessage());
	}

	@Test
	void transitionsOfADisposition() throws Exception {
		transition(triggers::DSPTransitionCheck, triggers::DSPTransitionAction, disposition, "In Work");
		transition(triggers::DSPTransitionCheck, triggers::DSPTransitionAction, disposition, "Draft");
		assertEquals(List.of("promoted to In Work", "demoted to Draft"), disposition.history);
	}

	@Test
	void scopeCreation() throws Exception {
		assertSame(ir, scope.getScopeHolder());
		assertEquals(Set.of(part.getObjectId()), scope.reportedAgainst);
		// A null item is accepted and gives a scope with no reported-against items.
		assertTrue(createScope(null).reportedAgainst.isEmpty());
		Exception refused = assertThrows(Exception.class, () -> createScope("404"));
		assertEquals("Object 404 is not in the database", refused.getMessage());
		// Two scopes: the one from setup and the one created with null. The refused "404" scope is
		// expected never to be attached.
		assertEquals(2, ir.children.size());
	}

	@Test
	void dispositionCreation() throws Exception {
		assertSame(scope, disposition.getDispositionHolder());
		assertEquals(Set.of(part.getObjectId()), disposition.impactedBy);
		assertTrue(createDisposition(null).impactedBy.isEmpty());
		Exception refused = assertThrows(Exception.class, () -> createDisposition("404"));
		assertEquals("Object 404 is not in the database", refused.getMessage());
		// Likewise, the disposition refused for "404" is expected never to be added to the scope.
		assertEquals(2, scope.children.size());
	}

	@Test
	void refineMakesANewVersionInTheSameScope() throws Exception {
		// Refine receives the disposition itself, packed. The new version is expected to be the
		// scope's second child, copying the impacted-by items.
		assertEquals(0, triggers.refineDispositionFromArguments(context, JPO.packArgs(disposition)));
		Disposition refined = (Disposition) scope.children.get(1);
		assertEquals(disposition.getObjectId(), refined.versionOf);
		assertSame(scope, refined.getDispositionHolder());
		assertEquals(Set.of(part.getObjectId()), refined.impactedBy);
	}

	@Test
	void impactedByForNewVersions() throws Exception {
		// A null list and an empty list are both accepted and change nothing.
		triggers.duplicateImpactedByForNewVersion(context, JPO.packArgs(null));
		triggers.duplicateImpactedByForNewVersion(context, JPO.packArgs(List.of()));
		assertEquals(Set.of(part.getObjectId()), disposition.impactedBy);

		BusinessObject newPart = new CreateParameters("Part", "PART", "Part").create(context);
		// Marking newPart as a version of part by hand makes every disposition impacted by part
		// also be impacted by newPart, keeping the old id.
		newPart.versionOf = part.getObjectId();
		triggers.duplicateImpactedByForNewVersion(context, JPO.packArgs(List.of(newPart.getObjectId())));
		assertEquals(Set.of(part.getObjectId(), newPart.getObjectId()), disposition.impactedBy);
	}
}
