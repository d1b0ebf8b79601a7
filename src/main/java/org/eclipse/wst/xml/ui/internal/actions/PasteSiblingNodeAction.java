/*
 * Paste actions that insert a sibling of the selected element; they are disabled when that element
 * is the document's root element.
 */
package org.eclipse.wst.xml.ui.internal.actions;

import org.eclipse.jface.viewers.ISelection;
import org.w3c.dom.Element;

abstract public class PasteSiblingNodeAction extends PasteNodeAction {

	public PasteSiblingNodeAction(ISelection selection) {
		super(selection);
		// disable if element is root
		if (selectedElement != null) {
			Element e = selectedElement.getOwnerDocument()
		.getDocumentElement();
			if (selectedElement == e)
				setEnabled(false);
		}
	}
}
