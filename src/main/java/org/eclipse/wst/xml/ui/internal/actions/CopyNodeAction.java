package org.eclipse.wst.xml.ui.internal.actions;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;

public class CopyNodeAction extends NodeAction {

	protected ISelection selection;

	public CopyNodeAction(ISelection selection) {
		this.selection = selection;
		setText("Copy");
		// An empty selection has no markup to put on the clipboard.
		setEnabled(!selection.isEmpty());
	}

	public void run() {
		// The markup of the selected nodes, in selection order, as the text that PasteNodeAction
		// reads back.
		StringBuffer markup = new StringBuffer();
		Iterator i = ((IStructuredSelection) selection).iterator();
		while (i.hasNext()) {
			markup.append(((IDOMNode) i.next()).getSource());
		}

		Clipboard cb = new Clipboard(Display.getDefault());
		try {
			cb.setContents(new Object[]{markup.toString()}, new Transfer[]{TextTransfer.getInstance()});
		}
		finally {
			cb.dispose();
		}
	}

	public String getUndoDescription() {
		return "Copy";
	}
}
