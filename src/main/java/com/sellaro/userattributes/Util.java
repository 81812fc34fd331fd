package com.sellaro.userattributes;

import com.sellaro.userattributes.internal.Activator;
import com.geensoft.cdt.util.Utils;

import gautosar.ggenericstructure.ginfrastructure.GIdentifiable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.artop.aal.common.metamodel.AutosarReleaseDescriptor;
import org.artop.aal.workspace.preferences.AutosarPreferenceUtil;
import org.artop.ecl.emf.util.CodeBlock;
import org.artop.ecl.emf.util.EcorePlatformUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.swt.widgets.Display;

/**
 * Utility tools.
 */
public class Util extends Utils {

	/**
	 *  Provide the plugin of the tools (eclipse
	 *  specific plugin).
	 *  
	 * @return The owner plugin of the tools.
	 */
	public static Plugin getPlugin() {
		return Activator.getPlugin();
	}

	/**
	 * Execute a runnable from an UI-thread.
	 * 
	 * @param run	Runnable that must be execute in the UI thread
	 * @param wait	If <code>true</code>, the method is synchronous 
	 * 				vs asynchronous for <code>false</code> value;
	 */
	public static void runInUIThread(final Runnable run, boolean wait) {
		// Display.getCurrent() is null off the UI thread, so fall back to the default display so
		// that the runnable still reaches the UI thread.
		Display d = Display.getCurrent();
		if (d == null) {
			d = Display.getDefault();
		}
		if (wait) {
			// This blocks the caller until the runnable has finished on the UI thread. Callers
			// rely on this to read results the runnable wrote.
			d.syncExec(run);
		}
		else {
			d.asyncExec(run);
		}
	}

	/**
	 * A runnable body that is provided with an 
	 * {@link IProgressMonitor}. It also defines a <em>name</em> used 
	 * to name the {@link Job}, wrapping the run execution.  
	 * 
	 * @see	Util#runInEditingDomain(IProject, com.sellaro.userattributes.Util.RunnableWithProgressMonitor, boolean)
	 */
	public static abstract class RunnableWithProgressMonitor {
		private String name;
		
		/**
		 * Create a runnable with progress monitor.
		 * 
		 * @param name	The {@link Job} name that encloses the monitor 
		 * 				execution (cannot be <code>null</code> 
		 * 				or empty)
		 */
		public RunnableWithProgressMonitor(String name) {
			this.name = name;
		}
		
		/**
		 * @return Return the name as provided on construction.
		 */
		protected String getName() {
			return name;
		}
		
		/**
		 * Run the monitor. The <code>monitor</code> argument is initialized 
		 * before being provided by a calling context (that is 
		 * {@link #runInEditingDomain(IProject, RunnableWithProgressMonitor, boolean)}). 
		 * 
		 * <p>Monitor initialization is out of scope of this documentation.
		 * But it is wise to consider the using the following sequence for
		 * execution:
		 * <pre>
		 * run(monitor) {
		 *     try {
		 *         monitor.beginTask(String, totalWork);
		 *         ...
		 *         // Someplace for checking user cancelation
		 *         if (monitor.isCanceled()) {
		 *             throw new OperationCanceledException();
		 *         }
		 *         ...
		 *     }
		 *     finally {
		 *         monitor.done();
		 *     }
		 * }
		 * </pre>
		 *  
		 * @param monitor	IProgress monitor to use or initial value of 
		 * 					monitor
		 */
		public abstract void run(IProgressMonitor monitor);
	}

	/**
	 * Run specified <tt>run</tt> into the editing domain 
	 * related to given <tt>prj</tt> (following parameter).
	 * 
	 * @param prj		The resource to use for editing domain 
	 * 					selection
	 * @param run 		Execution body that will be execute
	 * @param wait 		<tt>true</tt> for providing a synchronous 
	 * 					execution vs asynchronous.
	 */
	public static void runInEditingDomain(final IProject prj, 
										  final RunnableWithProgressMonitor run, 
										  boolean wait) 
	{
		// Create job for running command
		Job job = new Job(run.getName()) {
			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				// The code block is bound to prj so the body runs in that project's editing
				// domain, inside a read-write block labelled with the job name.
				CodeBlock<IStatus> code = new CodeBlock<IStatus>(prj) {
					@Override
					public IStatus code() {
						try {
							run.run(monitor);
							return Status.OK_STATUS;
						}
						catch (Exception ex) {
							return new Status(IStatus.ERROR, getPlugin()
									.getBundle().getSymbolicName(), null, ex);
						}
					}
				};
				return code.execRW(run.getName());
			}
		};
		
		// Run the job
		job.schedule();
		// join() waits for the job to end. If interrupted, the interruption is logged and the
		// method returns while the job may still be running.
		if (wait) {
			try {
				job.join();
			}
			catch (InterruptedException e) {
				log(IStatus.ERROR, e);
			}
		}
	}

	/**
	 * Get autosar release associated to this project.
	 * 
	 * @param prj	The project to use for search.
	 * @return		AUTOSAR release of related project
	 * 				(or <code>null</code> for an non autosar
	 * 				project).
	 */
	public static AutosarReleaseDescriptor getAutosarRelease(IProject prj) {
		// If the project has no release of its own, referenced projects are searched recursively
		// and the first non-null release wins. A CoreException from listing references ends the
		// search with null.
		AutosarReleaseDescriptor r = AutosarPreferenceUtil.getAutosarRelease(prj);
		if (r == null) {
			try {
				// Try from referenced projects
				for (IProject p : prj.getReferencedProjects()) {
					r = getAutosarRelease(p);
					if (r != null) {
						break;
					}
				}
			}
			catch (CoreException ex) {
				Util.log(IStatus.ERROR, ex);
			}
		}
		return r;
	}

	/**
	 * For a given object, get all roots objects. 
	 * 
	 * @param o	The object (parameter type) could be :
	 * 
	 * 		<ul>
	 * 		<li>:EObject:
	 * 			Search roots object related to this object
	 * 		<li>:IFile:
	 * 			Search the resource, containing this file as data
	 * 			and provide associated {@link EObject} as root.
	 * 		<li>:IFolder:
	 * 			Call this method for all children included in folder.
	 * 		<li>:IProject:
	 * 			Call this method for each autosar resources 
	 * 			contained in this project that are filtered
	 * 			following settings of project's properties.
	 * 		</ul>
	 * @return List of root objects contained related
	 * 		   to the one provided as parameter. Each
	 * 		   object in the returned list is an 
	 * 		   {@link EObject} instance.
	 */
	public static List<EObject> getRootObjects(Object o) {
		if (o instanceof EObject) {
			return Collections.singletonList((EObject)o);
		}
		if (o instanceof IProject) {
			List<EObject> list = new ArrayList<EObject>();
			IProject prj = (IProject)o;
			for (Resource r : EcorePlatformUtil.getFilteredResources(prj, 
					getAutosarRelease(prj))) {
				// Only the first top-level object of each filtered resource is taken as its root;
				// a resource with no contents (empty or failed to load) adds none.
				if (!r.getContents().isEmpty()) {
					list.add(r.getContents().get(0));
				}
			}
			return list;
		}
		if (o instanceof IFile) {
			IFile f = (IFile)o;
			Resource r = EcorePlatformUtil.getResource(f);
			// A file with no loaded model resource, or one with no contents, falls through every
			// other check and yields an empty list.
			if (r != null && !r.getContents().isEmpty()) {
				return Collections.singletonList(r.getContents().get(0));
			}
		}
		if (o instanceof IFolder) {
			List<EObject> list = new ArrayList<EObject>();
			try {
				// Subfolders recurse and files yield their own roots. On a CoreException the roots
				// gathered so far are still returned.
				for (IResource r : ((IFolder)o).members()) {
					list.addAll(getRootObjects(r));
				}
			}
			catch (CoreException ex) {
				log(IStatus.ERROR, ex);
			}
			return list;
		}
		return Collections.emptyList();
	}

	/**
	 * Get the fully qualified name of {@link GIdentifiable} passed in
	 * parameter. The name is provided as a sequence of identifier
	 * separated by character '/'.
	 * Example : /AUTOSAR/Box_1
	 * <p>
	 * This method is not protected against <b>cycle</b> creation.
	 *  
	 * @param id The identifiable to use for name building.
	 * @return The qualified name name of the identifiable.
	 */
	public static String getFullyQualifiedName(GIdentifiable id) {
		StringBuffer buf = new StringBuffer();
		EObject o = id;
		// Walk up the containment chain, prepending "/shortName" for each identifiable. Containers
		// that are not identifiable add nothing. For example, Box_1 inside package AUTOSAR gives
		// "/AUTOSAR/Box_1".
		while (o != null) {
			// A proxy has no resolved container, so its URI path stands in for the rest of the
			// prefix and the walk stops.
			if (o.eIsProxy()) {
				buf.insert(0, ((InternalEObject)o).eProxyURI().path());
				break;
			}
			if (o instanceof GIdentifiable) {
				buf.insert(0, ((GIdentifiable)o).gGetShortName());
				buf.insert(0, "/");
			}
			o = o.eContainer();
		}
		// "???" marks an object with no identifiable ancestor.
		if (buf.length() == 0) {
			buf.append("???");
		}
		return buf.toString();
	}

	/**
	 * Search for all elements of type <tt>cls</tt> (or
	 * sub-type of) related to given context (<tt>obj</tt>).
	 * Following the provided <tt>obj</tt> type, the 
	 * selection is based on :
	 * <ul>
	 * <li>EObject:		Root resource of the selected object
	 * <li>EResource:	Associated project
	 * <li>IProject:	The whole project (including sub-folder)
	 * <li>IFile:		Associated project
	 * </ul>
	 * 
	 * @param obj The context used for search
	 * @param cls The type of the searched elements
	 * @return List of elements matching the search criteria.
	 */
	public static <E> List<E> getAllElements(Object obj, Class<E> cls) {
		Object context = obj;
		List<E> result = new ArrayList<E>();
		// The context is narrowed step by step: EObject, then Resource, then IFile, then IProject.
		// Each step falls through to the next, so any accepted start ends at the project. A
		// resource with no workspace file yields an empty list.
		if (context instanceof EObject) {
			context = ((EObject)context).eResource();
		}
		if (context instanceof Resource) {
			context = WorkspaceSynchronizer.getFile((Resource)context);
		}
		if (context instanceof IFile) {
			context = ((IFile)context).getProject();
		}
		if (context instanceof IProject) {
			IProject prj = (IProject)context;
			for (Resource r : EcorePlatformUtil.getFilteredResources(prj, 
					getAutosarRelease(prj))) {
				// getAllContents visits every object of each resource, so the cost grows with the
				// size of the whole project model.
				for (TreeIterator<EObject> it = r.getAllContents(); it.hasNext();) {
					EObject o = it.next();
					if (cls.isInstance(o)) {
						@SuppressWarnings("unchecked")
						E e = (E)o;
						result.add(e);
					}
				}
			}
		}
		return result;
	}
}
