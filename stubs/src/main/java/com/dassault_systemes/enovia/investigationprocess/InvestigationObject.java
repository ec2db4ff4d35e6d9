/* Stand-in for the ENOVIA platform: what an Investigation Request, a Scope Analysis and a Disposition share. */
package com.dassault_systemes.enovia.investigationprocess;

import com.dassault_systemes.enovia.unifiedchange.changedata.ECMPerson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;

public abstract class InvestigationObject extends BusinessObject {
	/** the object that holds this one (the IR of a scope, the scope of a disposition) */
	protected InvestigationObject holder;
	/** the objects that this one holds (the scopes of an IR, the dispositions of a scope) */
	public final List<InvestigationObject> children = new ArrayList<>();
	public final Set<String> followers = new LinkedHashSet<>();
	/** how the object entered each of its states */
	public final List<String> history = new ArrayList<>();
	public String lockedBy;
	public int rasciStamp;
	public int inputStamp;
	public int outputStamp;

	protected InvestigationObject(String id) {
		super(id);
	}

	/** the stored object as the given modeler type */
	public static <T extends InvestigationObject> T load(Context context, String id, Class<T> type) throws Exception {
		BusinessObject object = context.find(id);
		if (!type.isInstance(object)) {
			throw new Exception("Object " + id + " is a " + object.type + ", not a " + type.getSimpleName());
		}
		return type.cast(object);
	}

	public String getPhysicalId() {
		return getObjectId();
	}

	public String getPolicy() {
		return policy;
	}

	public String getOrganization() {
		return organization;
	}

	public String getProject() {
		return project;
	}

	public People getPeople(Context context) {
		return new People();
	}

	public class People {
		public ECMPerson getOwner() {
			return new ECMPerson(owner);
		}
	}

	public void lockForUpdate(Context context) {
		lockedBy = context.user;
	}

	public void update(Context context) {
		lockedBy = null;
	}

	public void updateRasciStamp(Context context) {
		rasciStamp++;
	}

	public void updateInputStamp(Context context) {
		inputStamp++;
	}

	public void updateOutputStamp(Context context) {
		outputStamp++;
	}

	public void addNoCheckFollower(Context context, ECMPerson follower) {
		followers.add(follower.getName());
	}

	protected void addNoCheckChild(InvestigationObject child) {
		children.add(child);
		child.holder = this;
	}

	/** throws unless this object and all under it are in their first state */
	public void checkDeleteManagement(Context context) throws Exception {
		if (!current.equals(Context.states(policy).get(0))) {
			throw new Exception(name + " is in state " + current + ": all must be in their first state to be deleted");
		}
		for (InvestigationObject child : children) {
			child.checkDeleteManagement(context);
		}
	}

	/** removes all under this object from the database and detaches it from its holder */
	public void deleteNoCheckPreProcess(Context context) {
		removeAllUnder(context);
		if (holder != null) {
			holder.children.remove(this);
		}
	}

	private void removeAllUnder(Context context) {
		for (InvestigationObject child : children) {
			child.removeAllUnder(context);
			context.objects.remove(child.getObjectId());
		}
	}

	/** throws when the next state is the last one and a child is not yet in its last state */
	public void checkPromotionManagement(Context context) throws Exception {
		List<String> states = Context.states(policy);
		if (states.indexOf(current) + 1 != states.size() - 1) {
			return;
		}
		for (InvestigationObject child : children) {
			if (!child.isInLastState()) {
				throw new Exception(child.name + " is in state " + child.current + ": " + name + " cannot be promoted to its last state");
			}
		}
	}

	/** throws when the holder is in its last state */
	public void checkDemotionManagement(Context context) throws Exception {
		if (holder != null && holder.isInLastState()) {
			throw new Exception(holder.name + " is in state " + holder.current + ": " + name + " cannot be demoted");
		}
	}

	private boolean isInLastState() throws Exception {
		List<String> states = Context.states(policy);
		return current.equals(states.get(states.size() - 1));
	}

	public void performStateInitPromoteAction(Context context) {
		history.add("promoted to " + current);
	}

	public void performStateInitDemoteAction(Context context) {
		history.add("demoted to " + current);
	}
}
