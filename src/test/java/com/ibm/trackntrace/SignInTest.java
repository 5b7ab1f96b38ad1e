/*
 * Checks sign-in and the main menu: container form login with the realm users, the station step,
 * role checks on menu functions, and logout. Each test uses its own Browser, so no two tests share
 * a session.
 */
package com.ibm.trackntrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Sign in, the main menu and its roles. */
public class SignInTest {

	@Test
	public void signedInUserReachesTheMainMenu() throws Exception {
		Browser worker = Browser.signIn("worker");
		assertEquals("MainMenu", worker.screen());
		assertTrue(worker.page().contains("User: worker"));
	}

	@Test
	public void missingUserNameStaysOnTheUserPage() throws Exception {
		Browser worker = Browser.signIn("worker");
		// The post carries no user name field, so GotUser keeps the UserLogin screen.
		worker.post("/UserLogin.do", "screen", "UserLogin", "command", "GotUser", "station", Browser.STATION);
		assertEquals("UserLogin", worker.screen());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Browser stranger = new Browser();
		// Loading a protected page first starts the session the login form posts into. The
		// password then differs from the user name, which is what signIn uses as the password.
		stranger.get("/");
		stranger.post("/j_security_check", "j_username", "worker", "j_password", "guess");
		assertTrue(stranger.page().contains("Sign in failed"));
	}

	@Test
	public void functionNeedsItsRole() throws Exception {
		Browser shipper = Browser.signIn("shipper");
		// The shipper role is refused Receiving and stays on the main menu with a message naming
		// the function, but it may open Shipping.
		shipper.click("Receiving");
		assertEquals("MainMenu", shipper.screen());
		assertTrue(shipper.page().contains("Role is not authorized: Receiving"));
		shipper.click("Shipping");
		assertEquals("Shipping", shipper.screen());
	}

	@Test
	public void logoutClearsTheUserName() throws Exception {
		Browser worker = Browser.signIn("worker");
		worker.click("Logout");
		assertEquals("MainMenu", worker.screen());
		assertFalse(worker.page().contains("User: worker"));
	}
}
