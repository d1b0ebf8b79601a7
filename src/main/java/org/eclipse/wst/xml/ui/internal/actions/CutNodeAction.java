/*
 * Cut for the Design page: runs the inherited node action, then deletes the selected nodes. It
 * does this through a delete action that the node action manager builds from the selection list.
 * Without a manager set, run does nothing at all.
 */
package org.eclipse.wst.xml.ui.internal.actions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.wst.xml.ui.internal.contentoutline.XMLNodeActionManager;

public class CutNodeAction extends CopyNodeAction {

	private XMLNodeActionManager nodeActionManager;

	public CutNodeAction(ISelection selection) {
		super(selection);
		setText("Cut");
	}

	public void run() {
		if (nodeActionManager != null) {
			super.run();
			IAction deleteAction = nodeActionManager
				.createDeleteAction(((IStructuredSelection) selection).toList());
			deleteAction.run();
		}
	}

	public void setNodeActionManager(XMLNodeActionManager nodeActionManager) {
		this.nodeActionManager = nodeActionManager;
	}
}
