package org.eclipse.wst.xml.ui.example;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorPart;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.eclipse.wst.xml.ui.editors.XmlPageContribution;
import org.eclipse.wst.xml.ui.internal.tabletree.IDesignViewer;
import org.w3c.dom.Document;

/**
 * A control page that counts the elements of the editor's document each time it is shown.
 */
public class ElementsPage extends XmlPageContribution {

	private XMLEditor editor;
	private Label label;

	public String getTitle() {
		return "Elements";
	}

	public boolean isEditor() {
		return false;
	}

	protected IEditorPart createEditor(XMLEditor editor) {
		return null;
	}

	protected Control createPage(XMLEditor editor) {
		this.editor = editor;
		label = new Label((Composite) editor.getControl(), SWT.NONE);
		// XMLEditor hands the control's data to pageChanged when the page is shown.
		label.setData(this);
		return label;
	}

	public boolean match(XMLEditor xmlEditor) {
		return true;
	}

	public void pageChanged(Object data) {
		Document document = (Document) ((Viewer) editor.getAdapter(IDesignViewer.class)).getInput();
		label.setText(document.getElementsByTagName("*").getLength() + " elements"); //$NON-NLS-1$
	}
}
