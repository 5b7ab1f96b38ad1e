/*
 * Drives samples and returns through Browser and checks the recorded events through Tags, counting
 * only events after since. A sampled case is observed with its units and then removed from its
 * pallet, and a sampled unit leaves its case. Returned items get the disposition chosen on the
 * Done click.
 */
package com.ibm.trackntrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.premises.reusable.Repository;

import java.util.List;

import org.junit.Test;

/** Samples and returns. */
public class SamplesReturnsTest {

	@Test
	public void sampledCaseAndUnitAreInspectedAndTakenFromTheirParents() throws Exception {
		int since = Repository.get().events().size();
		Browser worker = Browser.signIn("worker");
		worker.click("Samples");
		worker.click("SampleCases");
		worker.scan("GotCase", Tags.caseOf(4, 1));
		assertTrue(worker.page().contains("Cases: 1"));
		worker.click("Done");
		assertEquals("SamplesMenu", worker.screen());
		worker.click("SampleUnits");
		worker.scan("GotUnit", Tags.unitOf(4, 2, 1));
		worker.click("Done");
		assertNull(Tags.parent(Tags.caseUrn(4, 1)));
		assertNull(Tags.parent(Tags.unitUrn(4, 2, 1)));
		// Sampling takes case 401 off its pallet but leaves its units inside it.
		assertEquals(Tags.caseUrn(4, 1), Tags.parent(Tags.unitUrn(4, 1, 1)));
		List<Repository.Event> caseEvents = Tags.eventsWith(Tags.caseUrn(4, 1), since);
		// The case's events come in this order: first an OBSERVE of the case and its units, then a
		// DELETE that takes the case off its pallet.
		assertEquals("OBSERVE", caseEvents.get(0).action);
		assertTrue(caseEvents.get(0).epcs.contains(Tags.unitUrn(4, 1, 2)));
		assertEquals("urn:epcglobal:disp:non_sellable_other", caseEvents.get(0).metaData.get("disposition"));
		assertEquals("DELETE", caseEvents.get(1).action);
		assertEquals("urn:epcglobal:disp:non_sellable_other",
				Tags.eventsWith(Tags.unitUrn(4, 2, 1), since).get(0).metaData.get("disposition"));
	}

	@Test
	public void returnedTagsGetTheChosenDisposition() throws Exception {
		int since = Repository.get().events().size();
		Browser worker = Browser.signIn("worker");
		worker.click("Returns");
		worker.click("ReturnUnits");
		worker.scan("GotUnit", Tags.unitOf(5, 1, 1));
		worker.scan("GotUnit", Tags.unitOf(5, 1, 2));
		// The disposition field is typed over the form when Done is clicked, and Destroy maps to
		// the destroying disposition checked below.
		worker.click("Done", "disposition", "Destroy");
		assertEquals("ReturnsMenu", worker.screen());
		worker.click("ReturnCases");
		worker.scan("GotCase", Tags.caseOf(5, 2));
		worker.click("Done", "disposition", "Return");
		for (int j = 1; j <= 2; j++) {
			List<Repository.Event> events = Tags.eventsWith(Tags.unitUrn(5, 1, j), since);
			// Exactly one event per unit shows that both units were sent together by one Done.
			assertEquals(1, events.size());
			assertEquals("urn:epcglobal:disp:destroying", events.get(0).metaData.get("disposition"));
		}
		List<Repository.Event> events = Tags.eventsWith(Tags.caseUrn(5, 2), since);
		assertEquals(1, events.size());
		assertEquals("urn:epcglobal:disp:returned", events.get(0).metaData.get("disposition"));
		assertTrue(events.get(0).epcs.contains(Tags.unitUrn(5, 2, 1)));
	}
}
