/*
 * Tests the source page of XMLEditor: typing under the editable flag, and the editor's answer to a
 * file changed or deleted on disk, depending on the plan reload checker. changeOnDisk edits the
 * file through java.io, outside the workspace, then reactivates the editor so that it checks its
 * input. Each test arms answer before the change, because the dialog blocks inside changeOnDisk.
 * With the checker answering true, "No" keeps the editor and "Yes" replaces it; otherwise the text
 * is replaced in place.
 */
package org.eclipse.wst.xml.ui.editors.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IPageLayout;
import org.eclipse.wst.xml.ui.editors.DaticalStructuredTextEditor;
import org.eclipse.wst.xml.ui.editors.DaticalStructuredTextEditor.PlanReloadEnabledChecker;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.eclipse.wst.xml.ui.internal.tabletree.IDesignViewer;
import org.junit.Test;
import org.w3c.dom.Document;

public class SourcePageTest extends EditorTestCase {

	/**
	 * A KeyDown event carrying a character goes through StyledText's key handling as if typed at
	 * the caret, which in a freshly opened editor sits at offset 0.
	 */
	static void type(DaticalStructuredTextEditor source, char c) {
		StyledText widget = source.getTextViewer().getTextWidget();
		Event event = new Event();
		event.character = c;
		widget.notifyListeners(SWT.KeyDown, event);
		flush();
	}

	/**
	 * The checker is static on DaticalStructuredTextEditor, so closeEditors clears it after each
	 * test.
	 */
	static void checkerAnswers(final boolean enabled) {
		DaticalStructuredTextEditor.setPlanReloadEnabledChecker(new PlanReloadEnabledChecker() {
			public boolean isPlanReloadEnabled() {
				return enabled;
			}
		});
	}

	/**
	 * Changes or deletes the file behind the workspace's back, then activates the editor, which
	 * checks its input.
	 */
	void changeOnDisk(XMLEditor editor, String content) throws Exception {
		File disk = file.getLocation().toFile();
		if (content == null) {
			disk.delete();
		} else {
			Files.writeString(disk.toPath(), content);
			// Moving the timestamp 5 seconds ahead makes it differ from the one the workspace
			// recorded, even when the write falls within the same clock tick.
			disk.setLastModified(disk.lastModified() + 5000);
		}
		// Activating a view and then the editor again is what makes the editor check its input
		// against the disk.
		page().showView(IPageLayout.ID_PROJECT_EXPLORER);
		page().activate(editor);
		flush();
	}

	@Test
	public void readOnlySourceRefusesTyping() throws Exception {
		XMLEditor editor = open("<a/>");
		DaticalStructuredTextEditor source = source(editor);
		editor.setActivePage(source);
		source.setEditable(false);
		type(source, 'x');
		assertEquals("<a/>", text(editor));
		source.setEditable(true);
		type(source, 'x');
		assertEquals("x<a/>", text(editor));
	}

	@Test
	public void noLeavesTheEditorAndYesReopensItOnTheChangedFile() throws Exception {
		checkerAnswers(true);
		XMLEditor editor = open("<a/>");
		answer("File Changed", "No");
		changeOnDisk(editor, "<b/>");
		assertSame(editor, page().getActiveEditor());
		answer("File Changed", "Yes");
		changeOnDisk(editor, "<c/>");
		XMLEditor reopened = (XMLEditor) page().getActiveEditor();
		assertNotSame(editor, reopened);
		// A single editor reference left means the old editor was closed, not just hidden.
		assertEquals(1, page().getEditorReferences().length);
		assertEquals("<c/>", text(reopened));
		// The Design page is rebuilt from the new file too, not only the source text.
		Document document = (Document) ((Viewer) reopened.getAdapter(IDesignViewer.class)).getInput();
		assertEquals("c", document.getDocumentElement().getNodeName());
	}

	@Test
	public void withoutCheckerOrWhenItAnswersFalseWSTReplacesTheText() throws Exception {
		XMLEditor editor = open("<a/>");
		// Without a checker the dialog offers "Replace editor content", and the same editor keeps
		// running on the new text.
		answer("File Changed", "Replace editor content");
		changeOnDisk(editor, "<b/>");
		assertEquals("<b/>", text(editor));
		checkerAnswers(false);
		answer("File Changed", "Replace editor content");
		changeOnDisk(editor, "<c/>");
		assertEquals("<c/>", text(editor));
		assertSame(editor, page().getActiveEditor());
	}

	@Test
	public void deletedFileAsksToSaveOrClose() throws Exception {
		checkerAnswers(true);
		XMLEditor editor = open("<a/>");
		answer("File Not Accessible", "Close");
		changeOnDisk(editor, null);
		// Choosing Close on the deleted file's dialog leaves no editor open.
		assertEquals(0, page().getEditorReferences().length);
	}
}
