package com.ibm.trackntrace.actions;

import com.ibm.trackntrace.forms.FormData;
import com.ibm.trackntrace.utils.Constants;

import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class for the user login screens.
 * 
 * 
 */
public class UserLoginAction extends BXActionBase {

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM "
			+ "5724-Y62 WebSphere Sensor Events "
			+ "(c) Copyright IBM Corp. 2009  All rights reserved."
			+ " US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	private static final String MAIN_MENU = "GotoMainMenu";
	private static final String USER_LOGIN_PAGE = "UserLoginGetUser";

	static {
		log = Logger.getLogger(Constants.LOG_USERLOGIN);
	}

	/**
	 * Process the user.
	 */
	protected String processUser(FormData userForm, ActionErrors errors) {
		String target = null;
		log.entering(this.getClass().getName(), "processUser", userForm);
		if (userForm.getUserName() != null) {
			userForm.setUserId("confirmed");

		} else {
			target = "failed";
		}
		log.exiting(this.getClass().getName(), "processUser", "target=" + target);
		return target;
	}

	/**
	 * This method is invoked for each request from the client. The concrete
	 * action determines, based on the command the user has entered, what use
	 * cases to invoke, and what page is the next page to be sent to the client.
	 * 
	 * @param mapping
	 *            the struts action mapping for this action
	 * @param userForm
	 *            the info needed by this action from the action form
	 * @param request
	 *            the servlet request from the client
	 * @param response
	 *            the servlet response to return to the client
	 */
	@Override
	protected ActionForward execute(ActionMapping mapping, FormData userForm, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors) throws Exception {
		ActionForward forward = new ActionForward();
		String target = null;
		String screen = userForm.getScreen();
		String command = userForm.getCommand();
		log.entering(this.getClass().getName(), "execute", userForm);

		// Is this the GetUser screen asking for command?
		if (command.equals("GotUser")) {
			target = processUser(userForm, errors);
			if (target == null) {
				target = MAIN_MENU;
			} else {
				target = USER_LOGIN_PAGE;
			}
		}
		// No - is this the Confirm screen asking for command?
		else if (command.equals("Confirm")) { // Yes - process the confirm
			target = MAIN_MENU;
		}
		// Otherwise display the GetUser screen
		else {
			target = USER_LOGIN_PAGE;

		}
		// Set the forward using the target.
		// If target is unknown, add an error to errors.
		if (target != null) {
			forward = mapping.findForward(target);
			request.setAttribute(Constants.FORM_DATA_ATTR, userForm);
		} else {
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionError(Constants.UNKNOWN_COMMAND_4, request
					.getRequestURI(), screen, command, this.getClass().getName()));
		}
		log.exiting(this.getClass().getName(), "execute", "target=" + target + "; forward=" + forward);
		return forward;
	}

}
