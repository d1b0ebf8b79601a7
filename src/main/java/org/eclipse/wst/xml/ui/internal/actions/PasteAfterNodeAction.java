/*
 * Pastes the clipboard markup into the document just after the selected element. The edit is a
 * zero-length replace at the element's end offset, between the manager's begin and end node-action
 * calls. For example, an element spanning offsets 10 to 20 gets the text at 20.
 */
package org.eclipse.wst.xml.ui.internal.actions;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.xml.core.internal.document.NodeContainer;

public class PasteAfterNodeAction extends PasteSiblingNodeAction {

	public PasteAfterNodeAction(ISelection selection) {
		super(selection);
		setText("Paste After");
	}

	public void run() {
		if (isEnabled()) {
			NodeContainer nc = (NodeContainer) selectedElement;
			IStructuredDocument strdoc = nc.getStructuredDocument();
			nodeActionManager.beginNodeAction(this);
			strdoc.replaceText(this, nc.getEndOffset(), 0, textContents);
			nodeActionManager.endNodeAction(this);
		}
	}

	public String getUndoDescription() {
		return "Paste After Element";
	}
}
