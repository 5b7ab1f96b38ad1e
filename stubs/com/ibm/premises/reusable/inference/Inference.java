/*
 * Stand-in for the reusable component Inference, which no registry serves: its remote type. Each
 * answer is one {taguri: URN} map per tag found.
 */
package com.ibm.premises.reusable.inference;

import java.rmi.RemoteException;
import java.util.Map;

public interface Inference {

	Map<String, Object>[] getParent(boolean option1, boolean option2, boolean option3, boolean rootParent,
			String[] urns) throws RemoteException;

	Map<String, Object>[] getChildren(boolean option1, boolean keepInferenceTag, boolean option3,
			boolean leafChildren, String[] urns) throws RemoteException;
}
