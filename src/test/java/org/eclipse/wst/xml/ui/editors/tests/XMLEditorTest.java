/*
 * Tests XMLEditor's tabs as built from the TestPage contributions in the test plugin.xml: where
 * Design and Source land, how contributed pages are ordered and failures logged, that showing a
 * control page calls its pageChanged, and the editor's methods for driving pages. The tab indexes
 * used here follow the order asserted in addsContributedPagesByIndexAndLogsFailures: D, C, Design,
 * A, Source, Editor.
 */
package org.eclipse.wst.xml.ui.editors.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Control;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.eclipse.wst.xml.ui.editors.XmlPageRegistry;
import org.eclipse.wst.xml.ui.internal.tabletree.IDesignViewer;
import org.junit.Test;

public class XMLEditorTest extends EditorTestCase {

	static List<String> titles(XMLEditor editor) {
		List<String> titles = new ArrayList<>();
		for (CTabItem item : tabs(editor).getItems()) {
			titles.add(item.getText());
		}
		return titles;
	}

	@Test
	public void opensXmlFileInXMLEditorOnPageZero() throws Exception {
		XMLEditor editor = open("<a/>");
		// Design and Source sit at 2 and 4 because contributed pages are placed before and between
		// them.
		assertEquals("Design", tabs(editor).getItem(2).getText());
		assertEquals("Source", tabs(editor).getItem(4).getText());
		// The first tab is selected on opening, even though it is a contributed page rather than
		// Design.
		assertEquals(0, tabs(editor).getSelectionIndex());
		assertSame(editor, source(editor).getEditorPart());
	}

	@Test
	public void addsContributedPagesByIndexAndLogsFailures() throws Exception {
		final List<String> logged = new ArrayList<>();
		ILogListener listener = new ILogListener() {
			public void logging(IStatus status, String plugin) {
				logged.add(status.getMessage());
			}
		};
		// Collects every message logged while the editor opens; the listener is removed in finally
		// so that it cannot see later tests.
		Platform.addLogListener(listener);
		try {
			// The contribution whose class is missing and the one whose editor fails are logged; the
			// others are placed at their index, a missing or non-numeric one read as 0.
			XMLEditor editor = open("<a/>");
			assertEquals(List.of("D", "C", "Design", "A", "Source", "Editor"), titles(editor));
			assertEquals(List.of("Failed to add page contribution", "Failed to add page contribution"), logged);
		} finally {
			Platform.removeLogListener(listener);
		}
		// The first contribution is a new object on each getPages call.
		assertNotSame(XmlPageRegistry.getPages()[0], XmlPageRegistry.getPages()[0]);
	}

	@Test
	public void switchingToContributedPageCallsPageChanged() throws Exception {
		XMLEditor editor = open("<a/>");
		TestPage shown = (TestPage) editor.getControl(3).getData();
		// Cleared so the assertion sees only the call that this switch makes.
		shown.changed = null;
		editor.setActivePage(3);
		// pageChanged receives the page control's data, which TestPage sets to the contribution
		// itself.
		assertSame(shown, shown.changed);
	}

	@Test
	public void contributedPageDrivesTheEditor() throws Exception {
		XMLEditor editor = open("<a/>");
		editor.setActivePage(source(editor));
		assertEquals(4, tabs(editor).getSelectionIndex());
		// setActivePage accepts the design viewer as well as the nested source editor.
		editor.setActivePage(editor.getAdapter(IDesignViewer.class));
		assertEquals(2, tabs(editor).getSelectionIndex());
		assertEquals(3, editor.findControlIndex(TestPage.Shown.class));
		// findControlIndex gives the tab of the contribution with that class, here "A" at 3, and
		// -1 when no contribution has it.
		assertEquals(-1, editor.findControlIndex(String.class));
		editor.setDynamicPageText(3, "Renamed");
		assertEquals("Renamed", tabs(editor).getItem(3).getText());
		editor.setPartName("Part");
		assertEquals("Part", editor.getPartName());
	}
}
