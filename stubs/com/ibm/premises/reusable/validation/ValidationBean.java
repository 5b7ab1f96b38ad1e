/*
 * Stand-in for the reusable component Validation, which no registry serves: an event is valid when
 * the repository knows every tag it carries.
 */
package com.ibm.premises.reusable.validation;

import com.ibm.premises.reusable.Repository;
import com.ibm.premises.reusable.StubHome;
import com.ibm.sensorevent.model.ISensorEvent;

public class ValidationBean extends StubHome implements ValidationHome, Validation {

	public Validation create() {
		return this;
	}

	public boolean validateEvent(ISensorEvent event) {
		for (String urn : Repository.tagsOf(event)) {
			if (!Repository.get().isKnown(urn)) {
				return false;
			}
		}
		return true;
	}
}
