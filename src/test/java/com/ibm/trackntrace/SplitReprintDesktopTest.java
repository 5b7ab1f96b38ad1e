/*
 * Covers splitting a pallet, reprint, and the desktop administration menu. The split test runs two
 * sessions at once: another worker marks a scanned case damaged before the split is confirmed, so
 * the split must fail and then recover through Undo. The desktop test opens each admin page as
 * administrator and checks that a worker is refused.
 */
package com.ibm.trackntrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Split pallet, reprint and the desktop menu. */
public class SplitReprintDesktopTest {

	@Test
	public void splitMovesTheScannedCasesOntoTheNewPallet() throws Exception {
		Browser worker = Browser.signIn("worker");
		worker.click("SplitPallet");
		worker.scan("GotPallet", Tags.pallet(10));
		assertEquals("SplitPalletScanCase", worker.screen());
		worker.scan("GotCase", Tags.caseOf(5, 1));
		// This second session damages case 501, taking it off pallet 5 before the first session
		// clicks Done.
		Browser other = Browser.signIn("worker");
		other.click("Damaged");
		other.scan("GotItem", Tags.caseOf(5, 1));
		other.click("Done");
		other.click("Confirm");
		// Done fails and keeps the case screen, and Undo then drops case 501 so the split can go
		// ahead.
		worker.click("Done");
		assertEquals("SplitPalletScanCase", worker.screen());
		assertTrue(worker.page().contains("Split Pallet Failed!"));
		worker.click("Undo");
		worker.scan("GotCase", Tags.caseOf(3, 1));
		// This differs from the product-B case GTIN in Tags.caseOf only in its check digit, so it
		// is refused.
		worker.scan("GotCase", "01103123456790242130");
		assertTrue(worker.page().contains("invalid case or unit barcode"));
		worker.scan("GotCase", Tags.caseOf(3, 2));
		assertTrue(worker.page().contains("cases: 2"));
		worker.click("Done");
		assertTrue(worker.page().contains("Split pallet: done"));
		assertEquals(Tags.palletUrn(10), Tags.parent(Tags.caseUrn(3, 1)));
		assertEquals(Tags.palletUrn(10), Tags.parent(Tags.caseUrn(3, 2)));
		// Units stay in their case when the case moves to another pallet.
		assertEquals(Tags.caseUrn(3, 2), Tags.parent(Tags.unitUrn(3, 2, 1)));
		worker.click("Skip");
		assertEquals("MainMenu", worker.screen());
	}

	@Test
	public void reprintReturnsToItsScanPage() throws Exception {
		Browser worker = Browser.signIn("worker");
		worker.click("Reprint");
		worker.scan("GotItem", Tags.caseOf(1, 1));
		assertEquals("Reprint", worker.screen());
	}

	@Test
	public void desktopMenuOpensEachAdminPageForTheAdministratorOnly() throws Exception {
		Browser admin = Browser.signIn("admin");
		// The desktop menu is opened by a GET carrying the screen and command as query parameters.
		admin.get("/MenuSelection.do?screen=DesktopMenu&command=DesktopMenu");
		// Each pair is the button to click and the name the page shows after "Desktop: ".
		String[][] pages = { { "PrintAdmin", "PrintTemplate" }, { "ProductCodes", "Product" }, { "ProductLabels", "Label" } };
		for (String[] page : pages) {
			admin.click(page[0]);
			assertTrue(admin.page().contains("Desktop: " + page[1]));
			admin.click("DesktopListAll" + page[1]);
			assertTrue(admin.page().contains("Desktop: DesktopListAll" + page[1]));
			admin.click("DesktopMenu");
		}
		Browser worker = Browser.signIn("worker");
		worker.get("/MenuSelection.do?screen=DesktopMenu&command=DesktopMenu");
		worker.click("PrintAdmin");
		assertTrue(worker.page().contains("Role is not authorized"));
		assertTrue(worker.page().contains("<h2>Desktop menu</h2>"));
	}
}
