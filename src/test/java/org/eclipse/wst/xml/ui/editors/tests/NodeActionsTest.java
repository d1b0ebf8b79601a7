package org.eclipse.wst.xml.ui.editors.tests;

public class NodeActionsTest extends EditorTestCase {
}
