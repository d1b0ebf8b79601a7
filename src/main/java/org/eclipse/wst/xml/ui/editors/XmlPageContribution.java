/*
 * Abstract base for a page added to the XML editor: subclasses give a title and build an editor
 * part or control, while the registry sets the index.
 */
package org.eclipse.wst.xml.ui.editors;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public abstract class XmlPageContribution {

	private int index;

	public int getIndex() {
		return index;
	}

	/**
	 * Package-private, so only code in this package, such as the registry, can assign the index.
	 */
	void setIndex(final int index) {
		this.index = index;
	}

	public abstract String getTitle();

	public abstract boolean isEditor();

	/**
	 * @throws PartInitException
	 */
	protected abstract IEditorPart createEditor(XMLEditor editor) throws PartInitException;

	protected abstract Control createPage(XMLEditor editor);

	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean match(final XMLEditor xmlEditor) {
		return false;
	}

	public abstract void pageChanged(Object data);

}
