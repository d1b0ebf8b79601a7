/*
 * Base of the paste actions, which decide once, in the constructor, whether pasting is possible.
 * The action is disabled on an empty selection, on any selected object that is not a DOM Element,
 * or on clipboard text that is empty after trimming or does not both start with '<' and end with
 * '>'. Accepted text is trimmed and wrapped in newlines, so "  <a/> " becomes "\n<a/>\n".
 * Subclasses insert it at their own offset using the node action manager.
 */
package org.eclipse.wst.xml.ui.internal.actions;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.xml.ui.internal.contentoutline.XMLNodeActionManager;
import org.w3c.dom.Element;

abstract public class PasteNodeAction extends NodeAction {

	protected XMLNodeActionManager nodeActionManager;
	protected Element selectedElement;
	protected List pasteNodes;
	protected String textContents;

	public abstract void run();

	public PasteNodeAction(ISelection selection) {
		if (selection.isEmpty())
			setEnabled(false);

		// disable if selected objects are not all elements
		IStructuredSelection strSel = (IStructuredSelection) selection;
		Iterator i = strSel.iterator();
		while (i.hasNext()) {
			if (!(i.next() instanceof Element)) {
				setEnabled(false);
				break;
			}
		}

		// The clipboard is disposed in the finally block even if reading it fails.
		Clipboard cb = null;
		try {
			cb = new Clipboard(Display.getDefault());
			TextTransfer textTransfer = TextTransfer.getInstance();
			textContents = (String) cb.getContents(textTransfer);
		}
		finally {
			if (cb != null)
				cb.dispose();
		}

		// Missing or whitespace-only clipboard text disables the action before charAt could fail
		// on an empty string.
		if (textContents == null || textContents.trim().length() == 0) {
			setEnabled(false);
			return;
		}

		textContents = textContents.trim();

		// only markup-looking clipboard text can be pasted
		if (textContents.charAt(0) != '<'
			|| textContents.charAt(textContents.length() - 1) != '>') {
			setEnabled(false);
			return;
		}

		textContents = "\n" + textContents + "\n";

		// selectedElement stays null when disabled, so subclasses must check isEnabled before
		// using it; only the first selected element is used.
		if (isEnabled())
			selectedElement = (Element) strSel.getFirstElement();
	}

	final public void setNodeActionManager(
		XMLNodeActionManager nodeActionManager) {
		this.nodeActionManager = nodeActionManager;
	}

	public abstract String getUndoDescription();
}
