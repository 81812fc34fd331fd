package com.sellaro.userattributes.gautosar;

import com.sellaro.userattributes.Util;
import com.sellaro.userattributes.gautosar.UserAttributeMgr.UserAttribute;
import com.geensys.ecl.pluglet.scripting.context.ActionScriptContext;
import com.geensys.ecl.pluglet.scripting.iscript.IActionScript;

import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/**
 * Action allowing User attribute removal. 
 */
public class RemoveUserAttributeAction implements IActionScript {

	/**
	 * Initialize script action context.
	 * 
	 * @param sc			Action to initialize.
	 */
	@Override
	public void initialize(ActionScriptContext sc) {
		sc.setCategory("AB Tools");
		sc.setLabel("Remove User Attribute(s)");
	}
	
	/**
	 * Launches action.
	 * 
	 * @param sc	The action context.
	 * @return		<tt>true</tt> when the action ends successfully.
	 */
	@Override
	public boolean run(ActionScriptContext sc) {
		UserAttributeMgr mgr = getMgrFor(sc.getSelection());
		if (mgr != null && mgr.hasVisibleRemovableAttributes()) {
			// Retrieve selected objects
			Collection<EObject> selRoots = new LinkedHashSet<EObject>();
			for (Object o : sc.getSelectedElements()) {
				selRoots.addAll(Util.getRootObjects(o));
			}
			final List<EObject> roots = new ArrayList<EObject>(selRoots);
			if (roots.isEmpty()) {
				return false;
			}
			
			final List<UserAttribute> l= new ArrayList<UserAttribute>();
			for (UserAttribute att : mgr.getAllAttributes()) {
				if (att.isVisible() && att.isRemovable()) {
					l.add(att);
				}
			}
			// Show dialog
			Util.runInUIThread(new Runnable() {
				
				@Override
				public void run() {
					doUI(l);
				}
			}, true);
			
			// Remove selected objects
			if (l.size() > 0) {
				// l now holds only the attributes the user kept checked; it is empty after a
				// cancel. The job is not awaited, so run returns true before removal ends.
				Util.runInEditingDomain(mgr.getPrj(), 
						new Util.RunnableWithProgressMonitor("Removing Attributes") {

					@Override
					public void run(IProgressMonitor monitor) {
						List<String> ids = new ArrayList<String>();
						for (UserAttribute att : l ) {
							ids.add(att.getId());
						}
						doProcess(ids, roots, monitor);
					}
				}, false);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Real removal process.
	 * 
	 * @param ids		List of identifier to remove
	 * @param roots		List of root elements for removal
	 * @param monitor	Monitor used for removal
	 */
	protected void doProcess(final List<String> ids, List<EObject> roots, final IProgressMonitor monitor) {
		try {
			// Each root gets 200 work units: 100 for its own extensions and 100 handed to a
			// sub-monitor for its children. For example, three roots give 600.
			monitor.beginTask("", 200 * roots.size());
			for (EObject o : roots) {
				if (o instanceof GIdentifiable) {
					// Removing from the key set drops the matching extension entries. Ids not
					// present are ignored.
					((GIdentifiable)o).gGetExtensions().keySet().removeAll(ids);
				}
				monitor.worked(100);
				// Recursing over direct contents covers the whole subtree of each root.
				doProcess(ids, o.eContents(), new SubProgressMonitor(monitor, 100));
			}
		}
		finally {
			monitor.done();
		}
	}

	/**
	 * Removal action confirmation. Provided list allows the user to 
	 * select a sub-set of the given list.
	 * 
	 * @param list	The original list of elements that may be removed.
	 * 				Each element of the list is a usable {@link UserAttribute}
	 * 				instance.
	 */
	protected void doUI(final List<UserAttribute> list) {
		// Create dialog
		ListSelectionDialog dlg = new ListSelectionDialog(null, list, new ArrayContentProvider(), new LabelProvider() {

			@Override
			public String getText(Object element) {
				UserAttribute att = (UserAttribute)element;
				return att.getLabel() + " : " + att.getType().getSimpleName() + " - " + att.getEClass().getName();
			}
		}, "Select the User Attributes to remove:");
		// Everything starts checked, so pressing OK without changes removes every listed
		// attribute.
		dlg.setInitialSelections(list.toArray());
		dlg.setTitle("Remove User Attributes");
		
		// Run dialog
		if (dlg.open() == Dialog.OK) {
			
			// Removing unselected attributes
			list.clear();
			for (Object o : dlg.getResult()) {
				if (o instanceof UserAttribute) {
					list.add((UserAttribute)o);
				}
			}
		}
		else {
			list.clear();
		}
	}
	
	/**
	 * Check whether the action can be run on the current selection.
	 */
	@Override
	public boolean isActivable(ActionScriptContext sc) {
		if (!selectionInSameProject(sc)) {
			return false;
		}
		UserAttributeMgr mgr = getMgrFor(sc.getSelection());
		if (mgr != null && mgr.hasVisibleRemovableAttributes()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Check if all selected items are in the same project.
	 * 
	 * @param sc 				Current script context
	 * @return <tt>true</tt> 	All items are in the same project
	 */
	protected boolean selectionInSameProject(ActionScriptContext sc) {
		IProject prj = null;
		for (Object o : sc.getSelectedElements()) {
			if (o instanceof EObject) {
				// An object with no resource or workspace file resolves to no project and is
				// skipped. At least one element must resolve for the check to pass.
				o = WorkspaceSynchronizer.getFile(((EObject)o).eResource());
			}
			if (o instanceof IResource) {
				o = ((IResource)o).getProject();
			}
			if (o instanceof IProject) {
				if (prj == null) {
					prj = (IProject)o;
				}
				else if (prj != o) {
					return false;
				}
			}
		}
		return (prj != null);
	}
	
	/**
	 * Clean release associated resource.
	 * 
	 * @param sc	The current action context
	 */
	@Override
	public void release(ActionScriptContext sc) {
	}

	/**
	 * Provide a {@link UserAttributeMgr} associated to the project of
	 * the provided <tt>selection</tt>. The project must be accessible
	 * and related to an AUTOSAR release.
	 * 
	 * @param selection		Selection used for mgr creation
	 * @return				Available manager (or <tt>null</tt> if no
	 * 						suitable project is related to the selection).
	 */
	public static UserAttributeMgr getMgrFor(Object selection) {
		if (selection instanceof EObject) {
			selection = WorkspaceSynchronizer.getFile(((EObject)selection)
					.eResource());
		}
		if (selection instanceof IResource) {
			selection = ((IResource)selection).getProject();
		}
		if (selection instanceof IProject) {
			IProject project = (IProject)selection;
			// Inaccessible projects and projects with no AUTOSAR release, even through references,
			// give no manager.
			if (project.isAccessible() && Util.getAutosarRelease(project) != null) {
				return new UserAttributeMgr(project);
			}
		}
		return null;
	}
}
