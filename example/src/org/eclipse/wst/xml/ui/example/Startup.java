package org.eclipse.wst.xml.ui.example;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.xml.ui.editors.DaticalStructuredTextEditor;
import org.eclipse.wst.xml.ui.editors.XMLEditor;

/**
 * Does what an application that embeds XMLEditor does: it lets a change on disk reload the editor,
 * and opens the file named on the command line.
 */
public class Startup implements IStartup {

	public void earlyStartup() {
		DaticalStructuredTextEditor.setPlanReloadEnabledChecker(new DaticalStructuredTextEditor.PlanReloadEnabledChecker() {
			public boolean isPlanReloadEnabled() {
				return true;
			}
		});
		String[] args = Platform.getApplicationArgs();
		if (args.length == 0) {
			return;
		}
		final IPath location = new Path(args[args.length - 1]);
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {
					// The workbench opens workspace files only, so the file is linked into a project.
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("example"); //$NON-NLS-1$
					if (!project.exists()) {
						project.create(null);
					}
					project.open(null);
					IFile file = project.getFile(location.lastSegment());
					file.createLink(location, IResource.REPLACE, null);
					IDE.openEditor(workbench.getActiveWorkbenchWindow().getActivePage(), file, XMLEditor.ID, true);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
