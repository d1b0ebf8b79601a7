/*
 * Tests the Design page's context menu actions on a real editor. design opens the markup and keeps
 * the table tree viewer and its DOM document. action selects nodes by name and takes the labelled
 * action from the menu once the menu has been shown. Copy and Cut are checked against the
 * clipboard; the paste actions are checked against the inserted text, its line breaks and undo;
 * enablement is checked against the selection and the clipboard contents.
 */
package org.eclipse.wst.xml.ui.editors.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.ui.internal.tabletree.IDesignViewer;
import org.eclipse.wst.xml.ui.internal.tabletree.XMLTableTreeViewer;
import org.junit.Test;
import org.w3c.dom.Node;

public class NodeActionsTest extends EditorTestCase {

	XMLTableTreeViewer viewer;
	IDOMDocument document;

	void design(String content) throws Exception {
		viewer = (XMLTableTreeViewer) open(content).getAdapter(IDesignViewer.class);
		// text() reads this document's structured document, so edits that the actions make show up
		// there.
		document = (IDOMDocument) viewer.getInput();
	}

	Node node(String name) {
		// "#comment" stands for the root's first child, which is a comment in the fixture that
		// uses it; any other name takes the first element with that tag, or null.
		return name.equals("#comment") ? document.getDocumentElement().getFirstChild() : document.getElementsByTagName(name).item(0);
	}

	String text() {
		return document.getStructuredDocument().get();
	}

	/**
	 * Selects the nodes in the Design page, shows its context menu and returns the menu's action
	 * with the given label.
	 */
	IAction action(String label, String... names) {
		Node[] nodes = new Node[names.length];
		for (int i = 0; i < names.length; i++) {
			nodes[i] = node(names[i]);
		}
		// With no names this selects nothing, which is how the enablement test checks an empty
		// selection.
		viewer.setSelection(new StructuredSelection(nodes));
		Menu menu = viewer.getControl().getMenu();
		// Firing Show lets the menu's listeners build its items for this selection and clipboard
		// before they are searched; no item with the label yields null, and the test then fails on
		// run or isEnabled.
		menu.notifyListeners(SWT.Show, new Event());
		for (IContributionItem item : ((MenuManager) menu.getData(MenuManager.MANAGER_KEY)).getItems()) {
			if (item instanceof ActionContributionItem && label.equals(((ActionContributionItem) item).getAction().getText())) {
				return ((ActionContributionItem) item).getAction();
			}
		}
		return null;
	}

	static void setClipboard(String text) {
		Clipboard clipboard = new Clipboard(display);
		clipboard.setContents(new Object[]{text}, new Transfer[]{TextTransfer.getInstance()});
		clipboard.dispose();
	}

	static String clipboard() {
		Clipboard clipboard = new Clipboard(display);
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		return text;
	}

	@Test
	public void copyPutsTheMarkupOfTheSelectedNodesOnTheClipboard() throws Exception {
		design("<r><a x=\"1\"/><b/></r>");
		action("Copy", "a", "b").run();
		assertEquals("<a x=\"1\"/><b/>", clipboard());
		// Copy leaves the document as it was.
		assertEquals("<r><a x=\"1\"/><b/></r>", text());
	}

	@Test
	public void cutCopiesThenDeletesTheSelectedNodes() throws Exception {
		design("<r><a/><b/></r>");
		action("Cut", "a").run();
		assertEquals("<a/>", clipboard());
		assertEquals("<r><b/></r>", text());
	}

	@Test
	public void pasteBeforeAndAfterInsertBesideTheElementAsOneChange() throws Exception {
		design("<r><a/></r>");
		// The surrounding spaces are dropped, and each paste puts the markup on its own line, e.g.
		// "<r>\n<c/>\n<a/></r>".
		setClipboard(" <c/> ");
		action("Paste Before", "a").run();
		assertEquals("<r>\n<c/>\n<a/></r>", text());
		// A single undo restores the original text, which proves the insert was recorded as one
		// change.
		document.getModel().getUndoManager().undo();
		assertEquals("<r><a/></r>", text());
		action("Paste After", "a").run();
		assertEquals("<r><a/>\n<c/>\n</r>", text());
	}

	@Test
	public void pasteIntoInsertsAsFirstChildAndExpands() throws Exception {
		design("<r><a/><b><c/></b></r>");
		setClipboard("<d/>");
		action("Paste Into", "b").run();
		// The markup goes before c, the first child, and b is expanded in the tree.
		assertEquals("<r><a/><b>\n<d/>\n<c/></b></r>", text());
		assertTrue(viewer.getExpandedState(node("b")));
		action("Paste Into", "a").run();
		// Into the empty element a, "<a/>" becomes "<a>\n<d/>\n</a>", and one undo turns it back.
		assertEquals("<r><a>\n<d/>\n</a><b>\n<d/>\n<c/></b></r>", text());
		document.getModel().getUndoManager().undo();
		assertEquals("<r><a/><b>\n<d/>\n<c/></b></r>", text());
	}

	@Test
	public void pasteIsDisabledWithoutElementsOrMarkup() throws Exception {
		design("<r><!--c--><a/></r>");
		setClipboard("<d/>");
		assertFalse(action("Copy").isEnabled());
		assertFalse(action("Paste Into").isEnabled());
		// A selection that holds a comment disables Paste Into even though a is an element.
		assertFalse(action("Paste Into", "#comment", "a").isEnabled());
		// The root r takes no siblings, so Paste Before and Paste After stay disabled for it.
		assertFalse(action("Paste Before", "r").isEnabled());
		assertFalse(action("Paste After", "r").isEnabled());
		assertTrue(action("Paste Into", "r").isEnabled());
		setClipboard(" ");
		// A blank clipboard, or one with text after the markup as in "<d/> d", disables pasting.
		assertFalse(action("Paste Into", "a").isEnabled());
		setClipboard("<d/> d");
		assertFalse(action("Paste Into", "a").isEnabled());
	}
}
