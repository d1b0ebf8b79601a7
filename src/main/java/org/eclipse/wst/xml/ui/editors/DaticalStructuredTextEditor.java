/*
 * Structured text editor that can be switched to read-only and that, when a static checker shared
 * by all instances turns plan reloading on, handles a changed or deleted input with its own
 * prompts instead of the superclass's. If the file was deleted, the user can save elsewhere or
 * close. If the file changed on disk, a confirmed reload closes the parent multi-page editor and
 * reopens it on the refreshed file in a later UI-thread task. The parent editor passed to the
 * constructor is what gets closed and reopened.
 */
package org.eclipse.wst.xml.ui.editors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.texteditor.NLSUtility;
import org.eclipse.ui.texteditor.IDocumentProvider;
import org.eclipse.wst.sse.ui.StructuredTextEditor;
import org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart;

/**
 * Structured text editor that can be made read-only and that, when enabled,
 * reloads its parent multi-page editor after the input changed on disk.
 */
public class DaticalStructuredTextEditor extends StructuredTextEditor {

  /**
   * An editor can be used in read-only mode.
   */
  private boolean isEditable=true;
  /**
   * Multi-page editor that owns this one; a null value makes the reload step do nothing.
   */
  private XMLMultiPageEditorPart parentEditorPart;

  public DaticalStructuredTextEditor(XMLMultiPageEditorPart parentEditorPart) {
    this.parentEditorPart = parentEditorPart;
  }
  
  public void setEditable(boolean isEditable){
    this.isEditable=isEditable;
    // An open editor's text viewer takes the new answer of isEditable() at once.
    updateState(getEditorInput());
  }

  @Override
  public boolean isEditable() {
    // Read-only mode always answers false, while editable mode defers to the superclass, which can
    // still refuse.
    return isEditable ? super.isEditable() : false;
  }

  public interface PlanReloadEnabledChecker {
    public boolean isPlanReloadEnabled();
  }
  
  /**
   * Static, so one checker governs every instance; while it is null, the superclass handling is
   * always used.
   */
  private static PlanReloadEnabledChecker planReloadEnabledChecker;
  
  public static void setPlanReloadEnabledChecker(PlanReloadEnabledChecker planReloadEnabledChecker) {
    DaticalStructuredTextEditor.planReloadEnabledChecker = planReloadEnabledChecker;
  }

  public static PlanReloadEnabledChecker getPlanReloadEnabledChecker() {
    return planReloadEnabledChecker;
  }
  
  /**
   * Uses the superclass behavior by default; only when the registered
   * checker enables plan reloading is the parent editor reloaded instead.
   */
	@Override
	protected void handleEditorInputChanged() {		
    if(planReloadEnabledChecker != null && planReloadEnabledChecker.isPlanReloadEnabled())
      reloadEditorWithConfirmation();
    else
      super.handleEditorInputChanged();
	}

	/**
	 * Dialog texts for MessageFormat-style formatting, where {0} takes the input's tooltip text
	 * and a doubled quote prints as one quote.
	 */
	private static String Editor_error_activated_deleted_save_title="File Not Accessible";
	private static String Editor_error_activated_deleted_save_message="The file ''{0}'' has been deleted or is not accessible. Do you want to save your changes or close the editor without saving?";
	private static String Editor_error_activated_deleted_save_button_save="Save";
	private static String Editor_error_activated_deleted_save_button_close="Close";
	private static String Editor_error_activated_deleted_close_title="File Not Accessible";
	private static String Editor_error_activated_deleted_close_message="The file ''{0}'' has been deleted or is not accessible. This editor will be closed.";
	private static String Editor_error_activated_outofsync_title="File Changed";
	private static String Editor_error_activated_outofsync_message="The file ''{0}'' has been changed on the file system. Do you want to replace the editor contents with these changes?";
	private static String Editor_error_refresh_outofsync_title="Problems loading File";
	private static String Editor_error_refresh_outofsync_message="The file ''{0}'' could not be loaded from the file system";
	private void reloadEditorWithConfirmation() {
	  
		Shell shell= getSite().getShell();

		IDocumentProvider provider = getDocumentProvider();
		// A null provider means the editor is being closed in code, so it closes without saving
		// and shows no dialog.
		if (provider == null) {
			/* editor has been programmatically closed while being active */
			close(false);
			return;
		}

		IEditorInput input= getEditorInput();
		String inputName = input.getToolTipText();

		if (provider.isDeleted(input)) {
          
            // With Save As allowed, the user chooses between saving elsewhere and closing;
            // otherwise they can only confirm closing.
            if (isSaveAsAllowed()) {

                String title= Editor_error_activated_deleted_save_title;
                String msg= NLSUtility.format(Editor_error_activated_deleted_save_message, inputName);

                String[] buttons= new String[] { Editor_error_activated_deleted_save_button_save, Editor_error_activated_deleted_save_button_close };
                // Button 0, Save, is the default, and open() returns the index of the pressed
                // button.
                MessageDialog dialog= new MessageDialog(shell, title, null, msg, MessageDialog.QUESTION, buttons, 0);
                if (dialog.open() == 0) {
                    IProgressMonitor pm= getProgressMonitor();
                    performSaveAs(pm);
                    if (pm.isCanceled()) {
                        // A cancelled Save As runs the input-changed handling again, so the
                        // deleted-file question is asked once more rather than leaving the editor
                        // on a missing file.
                        handleEditorInputChanged();
                    }
                } else {
                    close(false);
                }

            } else {

                String title= Editor_error_activated_deleted_close_title;
                String msg= NLSUtility.format(Editor_error_activated_deleted_close_message, inputName);

                // Cancel leaves the editor open on the deleted input.
                if (MessageDialog.openConfirm(shell, title, msg)) {
                    close(false);
                }
            }
            

        } else {

            String title= Editor_error_activated_outofsync_title;
            String msg= NLSUtility.format(Editor_error_activated_outofsync_message, inputName);

            // Only a yes answer reloads; no keeps the current editor contents.
            if (MessageDialog.openQuestion(shell, title, msg)) {
              reloadParentEditorAsync();
            }
        }
		

    }
  /**
   * Closes the parent editor and reopens it on the refreshed file.
   */
  private void reloadParentEditorAsync() {
    IEditorInput editorInput = getEditorInput();

    if (editorInput instanceof IFileEditorInput) {
      final IFile file = ((IFileEditorInput) editorInput).getFile();
      if (file != null) {
        // Runs later on the UI thread, after this call returns, so the parent that contains this
        // editor is not closed from inside this editor's own handling.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
          public void run() {
            IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(file.getName());
            IWorkbenchPage editorPage = parentEditorPart != null ? parentEditorPart.getEditorSite().getPage() : null;

            // Without a page or a default editor for the file name, nothing is closed or reopened.
            if(editorPage != null && desc != null){
              // false closes without saving, so unsaved edits are discarded in favour of the disk
              // contents.
              editorPage.closeEditor(parentEditorPart, false); //close current

              try {
                // Syncs the workspace with the file system first, so the reopened editor reads the
                // new contents.
                file.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
                editorPage.openEditor(editorInput, desc.getId());
              } catch (CoreException x) {
                // can not load the file in the editor, but still close the
                // current
                // editor

                IStatus status= x.getStatus();
                // A cancelled operation shows no error; any other failure, or a missing status,
                // shows the load-error dialog.
                if (status == null || status.getSeverity() != IStatus.CANCEL) {
                  try {
                    String title= Editor_error_refresh_outofsync_title;
                    String inputName= editorInput.getToolTipText();
                    String msg= NLSUtility.format(Editor_error_refresh_outofsync_message, inputName);
                    Shell shell= getSite().getShell();
                    ErrorDialog.openError(shell, title, msg, x.getStatus());
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
            }
          }
        });
      }
    }
  }

}
