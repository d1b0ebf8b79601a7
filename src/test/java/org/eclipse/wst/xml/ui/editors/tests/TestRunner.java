package org.eclipse.wst.xml.ui.editors.tests;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the tests on the UI thread once the workbench has started, prints their count and ends the
 * workbench with their result as its exit code.
 */
public class TestRunner implements IStartup {

	public void earlyStartup() {
		// A file changed on disk stays out of sync until its editor checks it.
		InstanceScope.INSTANCE.getNode(ResourcesPlugin.PI_RESOURCES).putBoolean(ResourcesPlugin.PREF_LIGHTWEIGHT_AUTO_REFRESH, false);
		final Result[] result = new Result[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				result[0] = JUnitCore.runClasses(XMLEditorTest.class, SourcePageTest.class, NodeActionsTest.class);
			}
		});
		for (Failure failure : result[0].getFailures()) {
			System.out.println(failure.getTestHeader() + ": " + failure.getTrace());
		}
		System.out.println((result[0].getRunCount() - result[0].getFailureCount()) + " passed, " + result[0].getFailureCount() + " failed");
		System.exit(result[0].wasSuccessful() ? 0 : 1);
	}
}
