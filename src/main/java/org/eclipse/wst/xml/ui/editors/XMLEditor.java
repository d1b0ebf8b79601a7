package org.eclipse.wst.xml.ui.editors;

import java.lang.reflect.Field;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.ui.internal.Logger;
import org.eclipse.wst.xml.ui.internal.actions.CopyNodeAction;
import org.eclipse.wst.xml.ui.internal.actions.CutNodeAction;
import org.eclipse.wst.xml.ui.internal.actions.PasteAfterNodeAction;
import org.eclipse.wst.xml.ui.internal.actions.PasteBeforeNodeAction;
import org.eclipse.wst.xml.ui.internal.actions.PasteIntoNodeAction;
import org.eclipse.wst.xml.ui.internal.actions.PasteNodeAction;
import org.eclipse.wst.xml.ui.internal.contentoutline.XMLNodeActionManager;
import org.eclipse.wst.xml.ui.internal.tabletree.IDesignViewer;
import org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart;
import org.eclipse.wst.xml.ui.internal.tabletree.XMLTableTreeViewer;

/**
 * Multi-page XML editor that adds the pages contributed through the
 * XmlPageRegistry.
 */
public class XMLEditor extends XMLMultiPageEditorPart implements IEditorPart {
	/**
	 * Same value as the qualified name of XMLMultiPageEditorPart.
	 */
	public static final String ID = "org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart"; //$NON-NLS-1$
	/**
	 * Set the part name of the containing editor.
	 * 
	 * @param partName
	 *            the part name to set
	 */

	public void setPartName(String partName) {
		super.setPartName(partName);
	}

	public Control getControl() {
		return getContainer();
	}

	/**
	 * Makes a DaticalStructuredTextEditor the Source page, in the place where the superclass puts
	 * its own text editor.
	 */
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		DaticalStructuredTextEditor textEditor = new DaticalStructuredTextEditor(this);
		textEditor.setEditorPart(this);
		try {
			Field field = XMLMultiPageEditorPart.class.getDeclaredField("fTextEditor"); //$NON-NLS-1$
			field.setAccessible(true);
			field.set(this, textEditor);
		} catch (ReflectiveOperationException e) {
			throw new PartInitException("Failed to create the source page", e); //$NON-NLS-1$
		}
	}

	/**
	 * Adds the node actions Cut, Copy and Paste to the Design page's context menu, after the
	 * actions of the superclass.
	 */
	protected IDesignViewer createDesignPage() {
		final XMLTableTreeViewer viewer = (XMLTableTreeViewer) super.createDesignPage();
		MenuManager menuManager = (MenuManager) viewer.getControl().getMenu().getData(MenuManager.MANAGER_KEY);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				ISelection selection = viewer.getSelection();
				XMLNodeActionManager nodeActionManager = new XMLNodeActionManager(((IDOMDocument) viewer.getInput()).getModel(), viewer);
				CutNodeAction cut = new CutNodeAction(selection);
				cut.setNodeActionManager(nodeActionManager);
				manager.add(cut);
				manager.add(new CopyNodeAction(selection));
				PasteNodeAction[] pastes = {new PasteBeforeNodeAction(selection), new PasteAfterNodeAction(selection), new PasteIntoNodeAction(selection)};
				for (PasteNodeAction paste : pastes) {
					paste.setNodeActionManager(nodeActionManager);
					manager.add(paste);
				}
			}
		});
		return viewer;
	}

	protected void createPages() {
		super.createPages();
		// Contributed pages are added after the pages built by the superclass.
		XmlPageContribution[] pages = XmlPageRegistry.getPages();
		for (XmlPageContribution contrib : pages) {
			try {
				if (contrib.match(this)) {
					int index = contrib.getIndex();
					// A negative index appends the page at the end.
					if (index < 0) {
						index = getPageCount();
					}
					if (contrib.isEditor())
						addPage(index, contrib.createEditor(this),
								getEditorInput());
					else
						addPage(index, contrib.createPage(this));
					setPageText(index, contrib.getTitle());
					// Each contributed page is activated once it is added, but the editor opens on
					// page 0.
					setActivePage(index);
				}
			} catch (PartInitException e) {
				Logger.logException("Failed to add page contribution", e);
			}
		}

		setActivePage(0);
	}

	/**
	 * Sets the text of a page; can be called from the contributed pages.
	 * 
	 * @param pageIndex
	 * @param text
	 */
	public void setDynamicPageText(int pageIndex, String text) {
		super.setPageText(pageIndex, text);
	}

	public Control getControl(int pageIndex) {
		return super.getControl(pageIndex);
	}

	/**
	 * @see MultiPageEditorPart#setActivePage(int)
	 */
	public void setActivePage(int pageIndex) {
		super.setActivePage(pageIndex);
	}

	public void setActivePage(Object newPage) {
		if (newPage instanceof IEditorPart) {
			setActiveEditor(((IEditorPart) newPage));
		} else if (newPage instanceof XMLTableTreeViewer) {
			XMLTableTreeViewer newTableTreePage = (XMLTableTreeViewer) newPage;
			for (int i = 0; i < getPageCount(); i++) {
				// A table-tree viewer is matched by its control's parent being the page control.
				// With no match, the active page does not change.
				if (newTableTreePage.getControl().getParent() == getControl(i)) {
					setActivePage(i);
				}
			}
		}
	}

	/*
	 * Traverses the pages of this multi-page-editor to find the index of the
	 * page whose control data is of the given class
	 */
	public int findControlIndex(Class<?> clazz) {
		// traversing the page/tab for finding the given control
		int pageIndex;
		// Stops at the first page whose control data has exactly the given class. Subclasses do
		// not match.
		for (pageIndex = 0; pageIndex < getPageCount(); pageIndex++) {
			Control control = getControl(pageIndex);
			if (control.getData() != null
					&& control.getData().getClass().equals(clazz)) {
				break;
			}
		}

		if (pageIndex == getPageCount()) {
			return -1;
		}
		return pageIndex;
	}

	/**
	 * Method called when page is changed. Notifies the contribution of the
	 * new page.
	 * 
	 * @param newPageIndex
	 *            The new page index
	 */
	protected void pageChange(int newPageIndex) {
		super.pageChange(newPageIndex);

		Control control = getControl(newPageIndex);

		// Any non-null control data is cast to XmlPageContribution, so pages may only store their
		// contribution there.
		if (control.getData() != null) {
			XmlPageContribution contrib = (XmlPageContribution) control
					.getData();
			contrib.pageChanged(control.getData());
		}
	}
}
