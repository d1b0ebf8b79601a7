/*
 * Builds page contributions from the pageContribution extension point by creating each
 * configuration element's "class" and setting its "index".
 */
package org.eclipse.wst.xml.ui.editors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.xml.ui.internal.Logger;

public class XmlPageRegistry {

	public static final String PAGE_CONTRIB_EXT = "org.eclipse.wst.xml.ui.pageContribution"; //$NON-NLS-1$

	private static final XmlPageContribution[] none = new XmlPageContribution[0];

	public static XmlPageContribution[] getPages() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(PAGE_CONTRIB_EXT);
		// With no such extension point, the shared empty array is returned.
		if (point == null) {
			return none;
		}

		IExtension[] extensions = point.getExtensions();
		List<XmlPageContribution> result = new ArrayList<>();
		for (int i = 0; i < extensions.length; i++) {
			IExtension ext = extensions[i];
			for (IConfigurationElement elt : ext.getConfigurationElements()) {
				try {
					XmlPageContribution pageContrib = (XmlPageContribution) elt
							.createExecutableExtension("class"); //$NON-NLS-1$
					// A missing or non-numeric "index" makes parseInt throw NumberFormatException,
					// so the index stays 0; for example, "abc" gives 0.
					int index = 0;
					try {
						index = Integer.parseInt(elt.getAttribute("index")); //$NON-NLS-1$
					} catch (NumberFormatException nfe) {
						// Do nothing
					}
					pageContrib.setIndex(index);
					result.add(pageContrib);
				} catch (CoreException ce) {
					// A failing element is logged and skipped, so the other elements still load.
					Logger.logException("Failed to add page contribution", ce); //$NON-NLS-1$
				}
			}
		}
		// The empty array only gives toArray the element type; order follows extension and element
		// order, not index.
		return result.toArray(none);
	}

}
