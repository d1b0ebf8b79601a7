package org.eclipse.wst.xml.ui.editors.tests;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.eclipse.wst.xml.ui.editors.XmlPageContribution;

/**
 * The page contributions of plugin.xml, told apart by the title after the class name: "Editor" is an
 * editor page, "Fail" an editor page that cannot be made, "none" does not match, the others are
 * control pages that hold their contribution as data.
 */
public class TestPage extends XmlPageContribution implements IExecutableExtension {

	public static class Shown extends TestPage {
	}

	String title;
	Object changed;

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		title = (String) data;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEditor() {
		return title.equals("Editor") || title.equals("Fail");
	}

	protected IEditorPart createEditor(XMLEditor editor) throws PartInitException {
		if (title.equals("Fail")) {
			throw new PartInitException(title);
		}
		return new TextEditor();
	}

	protected Control createPage(XMLEditor editor) {
		Label label = new Label((Composite) editor.getControl(), SWT.NONE);
		label.setData(this);
		return label;
	}

	public boolean match(XMLEditor xmlEditor) {
		return !title.equals("none");
	}

	public void pageChanged(Object data) {
		changed = data;
	}
}
