/*
 * Shared base for the editor tests. open writes the given markup into test.xml of a "tests"
 * project and opens it in the workbench's editor for that file, which is cast to XMLEditor; tabs,
 * source and text then read that editor's tab folder, its source page and the page's document.
 * answer arms a timer that looks for a dialog by title while the test is blocked inside it.
 * closeEditors runs after each test: it cancels a pending answer, closes every editor without
 * saving, clears the reload checker and drains the event queue.
 */
package org.eclipse.wst.xml.ui.editors.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.xml.ui.editors.DaticalStructuredTextEditor;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.junit.After;

/**
 * Opens workspace files in the workbench's editor for them, answers dialogs and closes what a test
 * leaves open.
 */
public abstract class EditorTestCase {

	/**
	 * Display.getCurrent is null off the UI thread, so this class must be loaded on the display
	 * thread for any helper here to work.
	 */
	static final Display display = Display.getCurrent();

	/**
	 * The last runnable armed by answer, kept so that closeEditors can cancel a retry still queued
	 * when the test ends.
	 */
	static Runnable answering;

	IFile file;

	@After
	public void closeEditors() {
		if (answering != null) {
			// A negative delay removes the runnable from the timer queue, so an unanswered dialog
			// search does not spill into the next test.
			display.timerExec(-1, answering);
		}
		// false closes dirty editors without asking to save, so no dialog blocks the teardown.
		page().closeAllEditors(false);
		// Tests install checkers through a static setter; clearing it here means the next test
		// starts without one.
		DaticalStructuredTextEditor.setPlanReloadEnabledChecker(null);
		flush();
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	XMLEditor open(String content) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("tests");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		// Every test reuses the same file, so its contents are replaced when it already exists,
		// because create on an existing file fails.
		file = project.getFile("test.xml");
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
		// The cast holds only while XMLEditor is the editor the workbench picks for this file.
		return (XMLEditor) IDE.openEditor(page(), file);
	}

	static CTabFolder tabs(XMLEditor editor) {
		return (CTabFolder) editor.getControl();
	}

	/**
	 * Returns null when no nested editor on this input is a DaticalStructuredTextEditor, and text
	 * then throws NullPointerException.
	 */
	static DaticalStructuredTextEditor source(XMLEditor editor) {
		for (IEditorPart part : editor.findEditors(editor.getEditorInput())) {
			if (part instanceof DaticalStructuredTextEditor) {
				return (DaticalStructuredTextEditor) part;
			}
		}
		return null;
	}

	static String text(XMLEditor editor) {
		DaticalStructuredTextEditor source = source(editor);
		return source.getDocumentProvider().getDocument(source.getEditorInput()).get();
	}

	static void flush() {
		// readAndDispatch returns false once the queue is empty, so this runs every pending event
		// without ever sleeping.
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * Presses the button of the dialog with the given title as soon as the dialog is open, within
	 * five seconds. A dialog without that button is closed, so that the test goes on and fails.
	 */
	static void answer(final String title, final String button) {
		answering = new Runnable() {
			int tries;

			public void run() {
				for (Shell shell : display.getShells()) {
					if (title.equals(shell.getText())) {
						if (!press(shell, button)) {
							shell.close();
						}
						return;
					}
				}
				// 50 tries 100 ms apart make the five seconds; after the last one the search just
				// stops.
				if (++tries < 50) {
					display.timerExec(100, this);
				}
			}
		};
		// A zero delay makes the first look happen on the next pass of the event loop, which may
		// be the loop the modal dialog itself runs.
		display.timerExec(0, answering);
	}

	private static boolean press(Composite composite, String label) {
		for (Control control : composite.getChildren()) {
			// Mnemonic ampersands are removed, so "&Yes" matches "Yes"; the search is depth first
			// and presses the first match.
			if (control instanceof Button && ((Button) control).getText().replace("&", "").equals(label)) {
				control.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (control instanceof Composite && press((Composite) control, label)) {
				return true;
			}
		}
		return false;
	}
}
