/*
 * Pastes the clipboard markup as the first content inside the selected element. It inserts at the
 * start offset of the element's first child, so existing children follow the pasted text, then
 * expands the element one level in the table tree. Nothing happens while the action is disabled or
 * has no node action manager.
 */
package org.eclipse.wst.xml.ui.internal.actions;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.wst.sse.core.internal.provisional.text.IStructuredDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;
import org.eclipse.wst.xml.ui.internal.tabletree.XMLTableTreeViewer;
import org.w3c.dom.Node;

public class PasteIntoNodeAction extends PasteNodeAction {

	public PasteIntoNodeAction(ISelection selection) {
		super(selection);
		setText("Paste Into");
	}

	public void run() {
		if (isEnabled() && nodeActionManager != null) {
			nodeActionManager.beginNodeAction(this);
			IDOMNode nc = (IDOMNode) selectedElement.getFirstChild();
			// An element with no children has no inner offset to insert at, so an empty text node
			// is appended to provide one between its tags.
			if (nc == null) {
				Node newTextNode = selectedElement.getOwnerDocument()
					.createTextNode("");
				nc = (IDOMNode) selectedElement.appendChild(newTextNode);
			}
			IStructuredDocument strdoc = nc.getStructuredDocument();
			strdoc.replaceText(this, nc.getStartOffset(), 0, textContents);
			nodeActionManager.endNodeAction(this);
			((XMLTableTreeViewer) nodeActionManager.fViewer).expandToLevel(
				selectedElement, 1);
		}
	}

	public String getUndoDescription() {
		return "Paste Into Element";
	}
}
