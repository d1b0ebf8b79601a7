/*
 * Pastes the clipboard markup into the document just before the selected element. The edit is a
 * zero-length replace at the element's start offset, between the manager's begin and end calls.
 * For example, an element spanning offsets 10 to 20 gets the text at 10, pushing the element after
 * it.
 */
package org.eclipse.wst.xml.ui.internal.actions;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.xml.core.internal.document.NodeContainer;

public class PasteBeforeNodeAction extends PasteSiblingNodeAction {

	public PasteBeforeNodeAction(ISelection selection) {
		super(selection);
		setText("Paste Before");
	}

	public void run() {
		if (isEnabled()) {
			NodeContainer nc = (NodeContainer) selectedElement;
			IStructuredDocument strdoc = nc.getStructuredDocument();
			nodeActionManager.beginNodeAction(this);
			strdoc.replaceText(this, nc.getStartOffset(), 0, textContents);
			nodeActionManager.endNodeAction(this);
		}
	}

	public String getUndoDescription() {
		return "Paste Before Element";
	}
}
